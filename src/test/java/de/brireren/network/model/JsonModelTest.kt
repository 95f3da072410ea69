/*
 * Parses issue and submenu JSON with a Moshi instance built without extra adapters, so each model
 * class must supply its own adapter. The tests pin the mapping from JSON keys to property names,
 * the skipping of unknown keys, nullable optional fields and the exact error for a missing
 * required key.
 */
package de.brireren.network.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import de.brireren.universal.remote.RemoteSubmenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Moshi finds the generated adapters the way Retrofit's MoshiConverterFactory asks it. */
class JsonModelTest {
    private val moshi = Moshi.Builder().build()

    /**
     * The "extra" key has no property and must be skipped, and the second image leaves out caption
     * to exercise a nullable field.
     */
    private val issueJson = """
        {"uuid":"m1","title":"Issue 1","date":1700000000,"season":"23/24","last_modified":5,
         "published":true,"cover_url":"covers/m1.png","pdf_url":"pdfs/m1.pdf","extra":1,
         "articles":[{"uuid":"a1","pages":[2,3],"text":"<p>Hi</p>","link":"l"}],
         "images":[{"uuid":"i1","page":2,"url":"images/i1.png","caption":"Goal"},
                   {"uuid":"i2","page":4,"url":"images/i2.png"}]}
    """

    @Test
    fun parsesAMagazineIssue() {
        val issue = moshi.adapter(MagazineIssueDTO::class.java).fromJson(issueJson)!!
        assertEquals("m1", issue.id)
        assertEquals("pdfs/m1.pdf", issue.pdfPath)
        assertEquals(listOf(2, 3), issue.articles.single().pages)
        assertEquals("images/i1.png", issue.images[0].path)
        assertEquals("Goal", issue.images[0].title)
        assertNull(issue.images[1].title)
    }

    @Test
    fun missingRequiredKeyFails() {
        val error = runCatching {
            // The pdf_url pair is removed together with its trailing comma, so the JSON stays
            // valid and the failure comes only from the missing key.
            moshi.adapter(MagazineIssueDTO::class.java).fromJson(issueJson.replace("\"pdf_url\":\"pdfs/m1.pdf\",", ""))
        }.exceptionOrNull()
        assertTrue(error is JsonDataException)
        // The message names both the property and its JSON key, and "$" is the path of the
        // document root.
        assertEquals("Required value 'pdfPath' (JSON name 'pdf_url') missing at \$", error!!.message)
    }

    @Test
    fun parsesARemoteSubmenu() {
        val submenu = moshi.adapter(RemoteSubmenu::class.java).fromJson("""
            {"de":[{"title":"Mehr","order":1,"entries":[{"icon":null,"order":1,"title":"Impressum","url":"https://a/"}]}],
             "en":[{"title":"More","order":1,"entries":[{"order":2,"title":"Imprint","url":"https://b/"}]}]}
        """)!!
        // The de entry has an explicit null icon and the en entry has no icon key at all; both
        // must parse.
        assertEquals("Impressum", submenu.de.single().sectionEntries.single().title)
        assertEquals("More", submenu.en.single().sectionTitle)
        assertEquals("https://b/", submenu.en.single().entries.single().url)
    }
}

/*
 * Parses JSON with a plain Moshi instance and feeds the result to the issue, overview and
 * offline-URL mappers, then compares the domain objects field by field. The issue case checks that
 * nested images and articles carry the issue id as their parent. The overview case checks the
 * values used for an absent PDF and absent images. The offline case checks that item ids depend on
 * the URL alone.
 */
package de.brireren.network.mapper

import com.squareup.moshi.Moshi
import de.brireren.common.data.Article
import de.brireren.common.data.DataItem
import de.brireren.common.data.Item
import de.brireren.network.model.MagazineIssueDTO
import de.brireren.network.model.MagazineOverviewDTO
import de.brireren.network.model.OfflineUrlDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** API answers, parsed as Retrofit's Moshi converter does, become the domain objects. */
class MapperTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun mapsAnIssueWithPdfImagesAndArticles() {
        val magazine = MagazineIssueMapper.map(moshi.adapter(MagazineIssueDTO::class.java).fromJson("""
            {"uuid":"m1","title":"Issue 1","date":1700000000,"season":"23/24","last_modified":5,
             "published":true,"cover_url":"covers/m1.png","pdf_url":"pdfs/m1.pdf",
             "articles":[{"uuid":"a1","pages":[2,3],"text":"<p>Hi</p>","link":"l"}],
             "images":[{"uuid":"i1","page":2,"url":"images/i1.png","caption":"Goal"}]}
        """)!!)
        assertEquals("m1", magazine.id)
        assertEquals("Issue 1", magazine.title)
        assertEquals("23/24", magazine.season)
        assertEquals(5L, magazine.lastModified)
        assertEquals("covers/m1.png", magazine.coverUrl)
        assertEquals("pdfs/m1.pdf", magazine.url)
        // The mapped magazine must not count as downloaded, even though the JSON has a pdf_url.
        assertFalse(magazine.isDownloaded())
        // Each nested item takes the issue id "m1" as its second value; the article's "link" has
        // no place in the expected Article.
        assertEquals(listOf(DataItem("i1", "m1", 2, "images/i1.png", "Goal")), magazine.images)
        assertEquals(listOf(Article("a1", "m1", listOf(2, 3), "<p>Hi</p>")), magazine.articles)
    }

    @Test
    fun mapsAnOverviewEntryWithoutPdf() {
        val magazine = MagazineOverviewMapper.map(moshi.adapter(MagazineOverviewDTO::class.java).fromJson("""
            {"uuid":"m2","title":"Issue 2","date":1,"season":"24/25","last_modified":7,"published":false,"cover_url":"c.png"}
        """)!!)
        assertEquals("m2", magazine.id)
        assertEquals("c.png", magazine.coverUrl)
        // Without pdf_url the mapped url is null, and images come back as an empty list rather
        // than null.
        assertNull(magazine.url)
        assertEquals(emptyList<DataItem>(), magazine.images)
    }

    @Test
    fun mapsOfflineUrlsToItemsWithAnIdPerUrl() {
        val first = OfflineUrlMapper.map(OfflineUrlDTO("https://a/x", 10))
        assertEquals(Item(first.id, "https://a/x", 10), first)
        // The same URL with a different number, 10 against 11, keeps the id, while another URL
        // changes it, so the id is derived from the URL only.
        assertEquals(first.id, OfflineUrlMapper.map(OfflineUrlDTO("https://a/x", 11)).id)
        assertFalse(first.id == OfflineUrlMapper.map(OfflineUrlDTO("https://a/y", 10)).id)
    }
}

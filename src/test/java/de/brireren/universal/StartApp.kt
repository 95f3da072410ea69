package de.brireren.universal

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.preference.PreferenceManager
import de.brireren.common.data.MagazineStatus
import de.brireren.magazin.ui.MagazineFragmentArgs
import de.brireren.magazin.ui.images.ImageViewPagerArgs
import de.brireren.magazin.ui.reader.ReaderViewPagerFragmentArgs
import de.brireren.magazin.ui.search.overview.SearchAllArgs
import de.brireren.magazin.ui.showMagazineScreen
import de.brireren.magazin.ui.storeIssue
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.entities.MagazineEntity
import de.brireren.persistence.entities.PdfImageEntity
import de.brireren.persistence.entities.PdfTextEntity
import de.brireren.universal.ui.submenu.showMainScreen
import de.brireren.util.PageRenderHelperTest
import de.bundesliga.magazin.R
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): the app as Android starts it, the launcher with its splash and
 * offboarding dialog; with `start.screen` (a bottom navigation item: home, magazine, background,
 * about, more; settings; or main for the start destination; or favorites: the home page added as a favorite
 * through its page menu, then the favorites list; or viewer: the stand-in server's first sample
 * issue, stored as downloaded, in the viewer and then its pages tab, whose rendering the host's
 * part plays as in PageRenderHelperTest; or search, image, article: a magazine screen over the
 * stand-in server's sample issues, stored as downloaded; search looks for `start.query`,
 * "Ausgabe" by default) or `start.deeplink` (the deeplink of an opened push
 * message) also MainActivity behind that gate. `start.backend=local` chooses the stand-in
 * magazine server in the dev menu. Prints the texts each screen shows and saves it as
 * target/start-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [PageRenderHelperTest.TwoPageRenderer::class, PageRenderHelperTest.DotPage::class])
class StartApp {

    private val app = RuntimeEnvironment.getApplication()

    private val items = mapOf(
        "home" to R.id.bottom_menu_item_home,
        "magazine" to R.id.nav_graph_magazine,
        "background" to R.id.bottom_menu_item_background,
        "about" to R.id.bottom_menu_item_about_us,
        "more" to R.id.bottom_menu_item_more,
    )

    @Test
    fun start() {
        if (System.getProperty("start.backend") == "local") {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.settings_developer_menu_backend_environment_key),
                    app.resources.getStringArray(R.array.dev_menu_backend_urls)[2])
                .commit()
        }
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        run(Duration.ofMillis(2500))
        show("entry", entry.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView)

        val screen = System.getProperty("start.screen").orEmpty()
        val deeplink = System.getProperty("start.deeplink").orEmpty()
        if (screen.isEmpty() && deeplink.isEmpty()) return
        val intent = Intent(app, MainActivity::class.java)
        if (deeplink.isNotEmpty()) intent.putExtra("google.message_id", "start").putExtra("deeplink", deeplink)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The settings screen as the start of nav_graph_main.
        if (screen == "settings") main.showMainScreen(R.id.fragment_settings)
        items[screen]?.let { main.bottomNavigationView().selectedItemId = it }
        val magazineScreen = when (screen) {
            "search" -> R.id.fragment_search_all to SearchAllArgs(System.getProperty("start.query") ?: "Ausgabe").toBundle()
            "image" -> R.id.fragment_image_view_pager to ImageViewPagerArgs("2024-01", "2024-01-i1", true).toBundle()
            "article" -> R.id.fragment_reader_view_pager to ReaderViewPagerFragmentArgs("2024-01", "2024-01-a1").toBundle()
            else -> null
        }
        magazineScreen?.let { (destination, args) ->
            storeSampleIssues()
            main.showMagazineScreen(destination, args)
        }
        if (screen == "viewer") {
            storeIssue(app, "2024-01")
            main.showMagazineScreen(R.id.fragment_magazine, MagazineFragmentArgs("2024-01").toBundle())
        }
        run(Duration.ofSeconds(10))
        if (screen == "favorites") {
            val menu = main.findViewById<Toolbar>(R.id.toolbar_activity_main)!!.menu
            menu.performIdentifierAction(R.id.webview_menu_add_favorite, 0)
            menu.performIdentifierAction(R.id.webview_menu_favorite_overview, 0)
            run(Duration.ofSeconds(5))
        }
        show(screen.ifEmpty { "deeplink" }, main.window.decorView)
        if (screen == "viewer") {
            main.findViewById<Toolbar>(R.id.toolbar_activity_main)!!.menu.performIdentifierAction(R.id.magazine_menu_pages, 0)
            run(Duration.ofSeconds(5))
            show("pages", main.window.decorView)
        }
    }

    /**
     * Stores the published issues of the magazine API stand-in's sample as downloaded, with their
     * PDFs, articles and images, as a download stores them.
     */
    private fun storeSampleIssues() = runBlocking {
        val db = AppDatabase.getDatabase(app)
        File("stubs/magazine-server/sample").listFiles { dir -> File(dir, "issue.json").exists() }!!.forEach { dir ->
            val issue = JSONObject(File(dir, "issue.json").readText())
            if (!issue.getBoolean("published")) return@forEach
            fun list(name: String) = issue.getJSONArray(name).let { array -> (0 until array.length()).map { array.getJSONObject(it) } }
            db.getMagazineDao().insert(MagazineEntity(dir.name, issue.getString("title"), issue.getLong("date"), "cover.png",
                issue.getString("season"), 0, true, null, File(dir, "magazine.pdf").absolutePath, MagazineStatus.VALID))
            db.getMagazineDao().insertTexts(list("articles").map { article ->
                val pages = article.getJSONArray("pages")
                PdfTextEntity(article.getString("uuid"), dir.name, (0 until pages.length()).map { pages.getInt(it) }, article.getString("text"))
            })
            db.getPdfImageDao().insertImages(list("images").map { image ->
                PdfImageEntity(image.getString("uuid"), dir.name, image.getInt("page"), image.getString("file"),
                    image.optString("caption").takeUnless { image.isNull("caption") }, File(dir, image.getString("file")).absolutePath)
            })
        }
    }

    /** Lets the app run: the main looper in steps, with real time for the app's background work. */
    private fun run(duration: Duration) {
        repeat((duration.toMillis() / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun show(name: String, root: View, dialog: View? = null) {
        println("== $name")
        (listOf(root) + listOfNotNull(dialog)).flatMap { texts(it) }.forEach { println(it) }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.let {
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        val file = File("target/start-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isVisible -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }
}

/*
 * Tests ImageViewPagerFragment, the pager over an issue's stored images. The first test opens it
 * with openScreen, where fragment_magazine is a plain fragment, to check the start image, its
 * caption bar and that back leads to the viewer at the image's page. The second uses a real
 * MainActivity lifecycle to check that the bottom navigation stays hidden after the activity is
 * stopped and resumed.
 */
package de.brireren.magazin.ui.images

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import de.brireren.magazin.ui.openScreen
import de.brireren.magazin.ui.showMagazineScreen
import de.brireren.magazin.ui.storeIssue
import de.brireren.magazin.ui.waitUntil
import de.brireren.persistence.entities.PdfImageEntity
import de.brireren.universal.MainActivity
import de.bundesliga.magazin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageViewPagerFragmentTest {

    @Test
    fun opensAtTheImageShowsItsCaptionAndBackOpensTheViewerAtItsPage() {
        // Three images on pages 1 to 3; takeIf gives only image 2 a caption, the others null.
        storeIssue("im", images = (1..3).map { PdfImageEntity("im-$it", "im", it, "none", "<b>Bild $it</b>".takeIf { _ -> it == 2 }, "none.png") })
        val (activity, navController) = openScreen(R.id.fragment_image_view_pager, ImageViewPagerArgs("im", "im-2", false).toBundle())
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)!!
        val toggle = activity.findViewById<View>(R.id.bar_toggle)!!
        // Index 1 is im-2, the second image.
        waitUntil { pager.currentItem == 1 && toggle.isVisible }

        val bar = activity.findViewById<View>(R.id.bar)!!
        // The bar starts hidden and the toggle shows it.
        assertFalse(bar.isVisible)
        toggle.performClick()
        // The caption's HTML tags are expected to be gone from the shown text.
        assertEquals("Bild 2", activity.findViewById<TextView>(R.id.bar_text)!!.text.toString())
        assertEquals(true, bar.isVisible)

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(R.id.fragment_magazine, navController.currentDestination?.id)
        val args = navController.currentBackStackEntry!!.arguments!!
        // Back is expected to open the viewer at the image's page, 2.
        assertEquals("im" to 2, args.getString("magazineId") to args.getInt("pageIndex"))
    }

    @Test
    fun theBottomNavigationStaysHiddenWhenTheAppReturnsToTheImages() {
        storeIssue("ir", images = listOf(PdfImageEntity("ir-1", "ir", 1, "none", null, "none.png")))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().showMagazineScreen(R.id.fragment_image_view_pager, ImageViewPagerArgs("ir", "ir-1", true).toBundle())
        val navigation = controller.get().bottomNavigationView()
        waitUntil { !navigation.isVisible }
        // Takes the activity to the background and back.
        controller.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // Coming back must not bring the bottom navigation back.
        assertFalse(navigation.isVisible)
    }
}

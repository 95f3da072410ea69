/*
 * Shows a magazine's images in a swipeable pager, filled from the view model's magazine details
 * whenever a ForcedUpdate resource arrives. That observer replaces the shared items list, installs
 * a new adapter, jumps to the image whose id matches the page argument and swaps in a fresh
 * tracking listener. The caption listener, active only between onResume and onPause, and the back
 * callback both read the same items list. onStart and onStop tell the host activity whether the
 * image viewer is showing.
 */
package de.brireren.magazin.ui.images

import android.graphics.drawable.Icon
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.DataItem
import de.brireren.common.data.Magazine
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.NavigationHelper
import de.brireren.common.util.Resource
import de.brireren.data.viewmodels.MagazineViewModel
import de.brireren.magazin.R
import de.brireren.magazin.databinding.ImageViewPagerBinding
import de.brireren.magazin.ui.base.BaseActivity
import de.brireren.magazin.ui.base.BaseFragment
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class ImageViewPagerFragment : Hilt_ImageViewPagerFragment() {

    private lateinit var rootBinding: ImageViewPagerBinding

    /**
     * Starts false, so the first tap on the toggle shows the bar.
     */
    private var barVisible = false

    override fun isToolbarEnabled() = true
    override fun isDrawerEnabled() = true
    override fun isBackButtonShown() = true

    private val args: ImageViewPagerArgs by navArgs()

    private val viewModel: MagazineViewModel by viewModels()
    /**
     * Empty until the first ForcedUpdate, so every reader must cope with positions that have no
     * item.
     */
    private var items: List<DataItem> = emptyList()
    private var pageTrackingListener: PageTrackingListener? = null

    /**
     * When the image is not the main image, back goes to the PDF pager at the current image's page
     * number, popping to the magazine overview while keeping it. With no items loaded, currentItem
     * 0 throws IndexOutOfBoundsException and page 0 is used.
     */
    override val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!args.isMainImage) {
                val page = try {
                    items[rootBinding.viewPager.currentItem].pageNumber
                } catch (e: IndexOutOfBoundsException) {
                    Timber.d(e)
                    0
                }
                val action = ImageViewPagerFragmentDirections
                    .actionImageViewPagerFragmentToPdfImageViewPagerFragment(args.magazine, page)
                val navController = findNavController()
                val navOptions = NavOptions.Builder().apply {
                    setPopUpTo(R.id.fragment_magazine_overview, false)
                }.build()
                NavigationHelper.navigate(navController, action, navOptions)
            } else {
                // If the view is already gone, view is null and no navigation happens.
                view?.post {
                    NavigationHelper.navigateBack(findNavController())
                }
            }
        }
    }

    /**
     * A caption shows the toggle and renders the caption as HTML into the bar text. A null caption
     * hides only the toggle, not the bar itself. A position with no item leaves both unchanged.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val item = items.getOrNull(position)
            if (item != null) {
                val subject = item.caption
                if (subject != null) {
                    rootBinding.barToggle.show()
                    rootBinding.barText.text = Html.fromHtml(subject, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
                } else {
                    rootBinding.barToggle.hide()
                }
            }
        }
    }

    /**
     * On every page selection it tracks a Gallery screen under the magazine's tracking name. It
     * casts forced.data to Magazine each time.
     */
    class PageTrackingListener(
        private val fragment: ImageViewPagerFragment,
        private val forced: Resource.ForcedUpdate<*>
    ) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            fragment.trackScreen(
                TrackingScreen.Gallery(
                    (forced.data as Magazine).trackingName
                )
            )
        }

    }

    override fun onStart() {
        super.onStart()
        (activity as? BaseActivity)?.setImageViewerActive(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootBinding = ImageViewPagerBinding.inflate(inflater)
        return rootBinding.root
    }

    /**
     * Each call flips barVisible and sets both the bar's visibility and the toggle icon to match,
     * so the two stay in step.
     */
    private fun toggleBar() {
        barVisible = !barVisible
        if (barVisible) {
            rootBinding.bar.visibility = View.VISIBLE
            rootBinding.barToggle.setImageIcon(
                Icon.createWithResource(
                    rootBinding.root.context,
                    R.drawable.ic_bar_visible
                )
            )
        } else {
            rootBinding.bar.visibility = View.GONE
            rootBinding.barToggle.setImageIcon(
                Icon.createWithResource(
                    rootBinding.root.context,
                    R.drawable.ic_bar_hidden
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so the callback is never registered twice and
        // captions update only while the fragment is resumed.
        rootBinding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onPause() {
        super.onPause()
        rootBinding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onStop() {
        super.onStop()
        (activity as? BaseActivity)?.setImageViewerActive(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only ForcedUpdate resources are handled; any other resource state leaves the pager as it
        // is.
        viewModel.getMagazineDetails(args.magazine).observe(viewLifecycleOwner) { f ->
            if (f is Resource.ForcedUpdate) {
                items = (f.data as Magazine).images
                rootBinding.viewPager.adapter = PageAdapter(this, items)
                // The jump waits for a later pass of the message loop, after the new adapter is
                // set. For example, with item ids 7, 9 and 12 and args.page 9, the pager moves to
                // index 1 without animation. With no match, it stays where the new adapter starts
                // it.
                rootBinding.viewPager.post {
                    // jump to the image that was selected when the pager was opened
                    val item = items.firstOrNull { p -> p.id == args.page }
                    if (item != null) {
                        rootBinding.viewPager.setCurrentItem(items.indexOf(item), false)
                    }
                }
                // Removes the previous tracking listener first, so repeated updates never stack
                // several listeners that would each track the same page change.
                pageTrackingListener?.let { rootBinding.viewPager.unregisterOnPageChangeCallback(it) }
                pageTrackingListener = PageTrackingListener(this, f).also { rootBinding.viewPager.registerOnPageChangeCallback(it) }
            }
        }

        rootBinding.barToggle.setOnClickListener {
            toggleBar()
        }
    }

    companion object {}

    override fun onBackPressed() = backCallback
}

/*
 * Shows a magazine's articles as swipeable pages in a pager, with next and previous buttons and a
 * reader menu. The magazine id and start article come from navigation arguments, and the view
 * model's magazine details fill the shared articles list once a ForcedUpdate arrives. The back
 * handler reads that list and the pager position to choose where to return. The action bar is
 * shown when the fragment is created and hidden again when it stops.
 */
package de.brireren.magazin.ui.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.Article
import de.brireren.common.tracking.TrackingScreen
import de.brireren.common.util.NavigationHelper
import de.brireren.common.util.Resource
import de.brireren.data.viewmodels.MagazineViewModel
import de.brireren.magazin.R
import de.brireren.magazin.databinding.ReaderViewPagerBinding
import de.brireren.magazin.ui.base.BaseActivity
import de.brireren.magazin.ui.base.BaseFragment
import timber.log.Timber
import java.lang.IndexOutOfBoundsException

@AndroidEntryPoint(BaseFragment::class)
class ReaderViewPagerFragment : Hilt_ReaderViewPagerFragment() {
    companion object {
    }

    override val showsActionBar = true

    override val allowsBackNavigation = true

    override val keepsScreenOn: Boolean
        get() = true

    private val viewModel: MagazineViewModel by viewModels()

    private lateinit var binding: ReaderViewPagerBinding

    private val navArgs: ReaderViewPagerFragmentArgs by navArgs()

    /**
     * Stays empty until the first ForcedUpdate arrives, so an early back press falls through to
     * the fallback article id.
     */
    private var articles: List<Article> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? BaseActivity)?.setActionBarVisible(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.reader, menu)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this, the fragment never gets onCreateOptionsMenu and the reader menu does not
        // appear.
        setHasOptionsMenu(true)

        binding = ReaderViewPagerBinding.inflate(inflater)

        return binding.root
    }

    // Back leaves the reader for the article view at the first page of the current article.
    override val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Stays 0 when the list is empty or the current article has no page numbers; the
            // caught exception covers both cases. For example, if the current article's first page
            // is "12", 12 is passed on.
            var articleId = 0
            try {
                val article = articles[binding.pager.currentItem]
                articleId = article.pageNumbers[0].toInt()
            } catch (e: IndexOutOfBoundsException) {
                Timber.d(e)
            }
            val directions =
                ReaderViewPagerFragmentDirections.actionReaderToArticle(navArgs.magazineId, articleId)
            val options = NavOptions.Builder().apply {
                // Clears the back stack down to the magazine overview but keeps the overview
                // itself, so back from the article view lands there.
                setPopUpTo(R.id.fragment_magazine_overview, false)
            }.build()
            NavigationHelper.navigate(findNavController(), directions, options)
        }
    }

    override fun onStop() {
        super.onStop()
        (activity as? BaseActivity)?.setActionBarVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getMagazineDetails(navArgs.magazineId).observe(viewLifecycleOwner) {
            // Other Resource states are ignored, so the pager stays without an adapter until
            // forced data arrives.
            if (it is Resource.ForcedUpdate) {
                val magazine = it.data

                trackScreen(TrackingScreen.Magazine(magazine.title))

                articles = magazine.articles

                binding.pager.adapter = ReaderPagerAdapter(this, articles)

                val scrollToArticle = articles.firstOrNull { it.id == navArgs.articleId }
                if (scrollToArticle != null) {
                    // The jump is posted so that it runs after the new adapter has been attached.
                    // It is not animated, so the reader opens straight on the requested article.
                    binding.pager.post { binding.pager.setCurrentItem(articles.indexOf(scrollToArticle), false) }
                }

                binding.nextButton.setOnClickListener {
                    if (binding.pager.currentItem < articles.size) {
                        binding.pager.setCurrentItem(binding.pager.currentItem + 1)
                    }
                }
                binding.previousButton.setOnClickListener {
                    // Keeps the pager from being asked for a page before the first one.
                    if (binding.pager.currentItem > 0) {
                        binding.pager.setCurrentItem(binding.pager.currentItem - 1)
                    }
                }
            }
        }
    }
}

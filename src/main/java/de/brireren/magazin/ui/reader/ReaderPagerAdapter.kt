package de.brireren.magazin.ui.reader

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.brireren.common.data.Article

/**
 * The pages of the article reader: a [ReaderFragment] for each of [articles], given the article's
 * html.
 */
class ReaderPagerAdapter(fragment: Fragment, private val articles: List<Article>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = articles.size

    override fun createFragment(position: Int): Fragment =
        ReaderFragment().apply { arguments = bundleOf("args_html_text" to articles[position].text) }
}

package de.brireren.magazin.ui.reader

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Safe Args of the article reader (fragment_reader_view_pager).
 *
 * @property magazineId The issue whose articles show
 * @property articleId The article the reader opens at
 */
data class ReaderViewPagerFragmentArgs(
    val magazineId: String,
    val articleId: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("magazineId", this.magazineId)
        result.putString("articleId", this.articleId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReaderViewPagerFragmentArgs {
            bundle.setClassLoader(ReaderViewPagerFragmentArgs::class.java.classLoader)
            val (magazineId, articleId) = listOf("magazineId", "articleId").map {
                bundle.getString(it)
                    ?: throw IllegalArgumentException("Required argument \"$it\" is missing and does not have an android:defaultValue")
            }
            return ReaderViewPagerFragmentArgs(magazineId, articleId)
        }
    }
}

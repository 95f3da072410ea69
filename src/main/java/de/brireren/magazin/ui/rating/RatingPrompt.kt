package de.brireren.magazin.ui.rating

/**
 * An activity that can show the rating prompt when [RatingManager] asks for it.
 */
interface RatingPrompt {
    fun showRatingPrompt()
}

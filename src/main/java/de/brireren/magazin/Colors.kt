package de.brireren.magazin

/**
 * The colours of the magazine views, under the names their callers use.
 */
object Colors {
    /** Search filter button while a date range is set. */
    val ACTIVE = R.color.search_filter_active

    /** Search filter button without a date range. */
    val INACTIVE = R.color.search_filter_inactive

    /** Title and picture of an empty list. */
    val EMPTY = R.color.state_empty

    /** Background of a search term in a hit. */
    val HIGHLIGHT = R.color.search_highlight

    /** Arc of a download's progress. */
    val PROGRESS = R.color.download_progress

    /** Cover background while the cover loads, pulsing towards [coverPlaceholderHighlight]. */
    val coverPlaceholder = R.color.cover_placeholder

    /** Lightest colour of the loading cover's pulse. */
    val coverPlaceholderHighlight = R.color.cover_placeholder_highlight
}

package de.brireren.magazin

/**
 * The colours of the magazine views, under the names their callers use.
 */
object Colors {
    /** Search filter button while a date range is set. */
    val ACTIVE = R.color.search_filter_active

    /** Search filter button without a date range. */
    val INACTIVE = R.color.search_filter_inactive
}

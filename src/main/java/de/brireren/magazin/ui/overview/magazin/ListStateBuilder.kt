package de.brireren.magazin.ui.overview.magazin

import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.CategoryItem
import de.brireren.common.data.Magazine

/**
 * Builds the rows of the issue list: the issues grouped by season in the order they come, each
 * group headed by a title row with the season.
 */
class ListStateBuilder {

    private var offlineOnly = false
    private var items: List<Magazine> = emptyList()

    /** Only downloaded issues are listed. */
    fun setOfflineOnly(offlineOnly: Boolean) {
        this.offlineOnly = offlineOnly
    }

    fun setItems(items: List<Magazine>) {
        this.items = items
    }

    fun build(): List<AnyDataItem> =
        items.filter { !offlineOnly || it.isDownloaded() }
            .groupBy { it.season }
            .flatMap { (season, magazines) ->
                listOf(AnyDataItem("t_$season", AnyDataItem.DataType.TITLE, CategoryItem(season, season))) +
                    magazines.map { AnyDataItem(it.id, AnyDataItem.DataType.ITEM, it) }
            }
}

package de.brireren.magazin.ui.custom.recycler.grid

import de.brireren.common.data.AnyDataItem

/**
 * What a tap on a row of a state recycler view asks for. Each action carries the [item] it was
 * made on; the screen decides what to do with it.
 *
 * @param item the row the action was made on
 */
abstract class GridClickAction(val item: AnyDataItem) {

    /** The row's own data, [AnyDataItem.item]. */
    val data: Any get() = item.item

    /** The row was tapped. */
    class ItemClick(item: AnyDataItem) : GridClickAction(item)

    /** The row was long pressed. */
    class ItemLongClick(item: AnyDataItem) : GridClickAction(item)

    /** A failed download of the row should be tried again. */
    class Retry(item: AnyDataItem) : GridClickAction(item)

    /** The row's downloaded magazine should be opened. */
    class Open(item: AnyDataItem) : GridClickAction(item)

    /** The row's magazine should be downloaded. */
    class Download(item: AnyDataItem) : GridClickAction(item)

    /** The row's download needs the storage permission first. */
    class Permission(item: AnyDataItem) : GridClickAction(item)

    /** The row should be removed. */
    class Remove(item: AnyDataItem) : GridClickAction(item)

    /** Opening the row's magazine needs a confirmation first. */
    class Confirm(item: AnyDataItem) : GridClickAction(item)

    companion object {
        /** A row swiped away: the same as [Remove]. */
        @Suppress("FunctionName")
        fun Item(item: AnyDataItem): GridClickAction = Remove(item)
    }
}

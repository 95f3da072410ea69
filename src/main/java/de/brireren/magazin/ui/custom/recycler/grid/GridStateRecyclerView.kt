package de.brireren.magazin.ui.custom.recycler.grid

import android.content.Context
import android.util.AttributeSet
import de.brireren.common.util.Resource

/**
 * A grid whose rows may span several columns (titles across the grid, items in one cell).
 */
abstract class GridStateRecyclerView<T : Resource<*>>(constext: Context, attrs: AttributeSet?) :
    GridRecyclerView<T>(constext, attrs) {

    /** The adapter the states are shown with. */
    abstract val stateAdapter: ClickDiffAdapter?

    /**
     * Gives the grid's rows their span sizes; call it after the adapter is set. By default every
     * row takes one cell.
     */
    open fun applySpanSizeLookup() {}

    /** The same as [applySpanSizeLookup]. */
    open fun setupSpanLookup() = applySpanSizeLookup()
}

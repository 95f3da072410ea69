package de.brireren.magazin.ui.custom.recycler.grid

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import de.brireren.common.util.Resource
import de.brireren.magazin.R
import de.brireren.magazin.ui.custom.recycler.StateRecyclerView

/**
 * A state recycler view that lays its rows out in a grid of `grid_span_count` columns.
 */
abstract class GridRecyclerView<T : Resource<*>>(constext: Context, attrs: AttributeSet?) :
    StateRecyclerView<T>(constext, attrs) {

    override fun configureRecycler() {
        if (recyclerView.layoutManager !is GridLayoutManager) {
            recyclerView.layoutManager =
                GridLayoutManager(context, resources.getInteger(R.integer.grid_span_count))
        }
    }
}

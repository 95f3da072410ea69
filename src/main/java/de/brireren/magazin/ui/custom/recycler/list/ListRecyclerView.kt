package de.brireren.magazin.ui.custom.recycler.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import de.brireren.common.util.Resource
import de.brireren.magazin.ui.custom.recycler.StateRecyclerView

/**
 * A state recycler view that lays its rows out in a vertical list.
 */
abstract class ListRecyclerView<T : Resource<*>>(constext: Context, attrs: AttributeSet?) :
    StateRecyclerView<T>(constext, attrs) {

    override fun configureRecycler() {
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }
}

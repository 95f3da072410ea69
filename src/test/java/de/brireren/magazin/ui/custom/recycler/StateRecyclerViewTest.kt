/*
 * Walks MagazineOverviewStateRecyclerView through its resource states with a minimal adapter. A
 * ForcedUpdate shows the rows in a grid, Loading shows the loading panel, and a NoNetwork error
 * while offline shows the error panel, whose retry button calls onRetryClickListener and switches
 * back to loading. Each assignment to resource is expected to switch the list and both panels at
 * once, without idling any looper.
 */
package de.brireren.magazin.ui.custom.recycler

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.AnyDataItem.DataType
import de.brireren.common.util.Resource
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.overview.magazin.MagazineOverviewStateRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StateRecyclerViewTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Each row's view type is its DataType value; views are bare TextViews and binding does
     * nothing, since only rows, spans and panels are checked.
     */
    private class RowAdapter : ClickDiffAdapter({}) {
        override fun getItemViewType(position: Int) = (getItem(position) as AnyDataItem).type.value
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test
    fun showsOnePanelPerStateAndRetriesOffline() {
        val view = MagazineOverviewStateRecyclerView(context, null)
        view.stateAdapter = RowAdapter()
        val rows = listOf(
            AnyDataItem("t", DataType.TITLE, "Title"),
            AnyDataItem("1", DataType.ITEM, "one"),
            AnyDataItem("2", DataType.ITEM, "two")
        )

        view.resource = Resource.ForcedUpdate(rows)
        assertEquals(View.VISIBLE, view.recyclerView.visibility)
        assertEquals(View.GONE, view.loadingBinding.root.visibility)
        // The adapter's currentList is expected to hold the rows right after the assignment.
        assertEquals(rows, view.stateAdapter!!.currentList)
        // The title row spans the grid, items take one cell.
        val grid = view.recyclerView.layoutManager as GridLayoutManager
        // Position 0 is the TITLE row, position 1 an ITEM row.
        assertEquals(grid.spanCount, grid.spanSizeLookup.getSpanSize(0))
        assertEquals(1, grid.spanSizeLookup.getSpanSize(1))

        view.resource = Resource.Loading
        assertEquals(View.GONE, view.recyclerView.visibility)
        assertEquals(View.VISIBLE, view.loadingBinding.root.visibility)

        // Offline, an error shows the inline panel whose retry button runs the retry listener.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The listener is set before the error, so the panel's retry button has it to call.
        var retries = 0
        view.onRetryClickListener = { retries++ }
        view.resource = Resource.Error.NoNetwork
        assertEquals(View.VISIBLE, view.errorBinding.root.visibility)
        assertEquals(View.GONE, view.loadingBinding.root.visibility)

        // One click is expected to call the listener once and show the loading panel with no new
        // resource assigned.
        view.errorBinding.retryButton.performClick()
        assertEquals(1, retries)
        assertEquals(View.VISIBLE, view.loadingBinding.root.visibility)
        assertEquals(View.GONE, view.errorBinding.root.visibility)
    }
}

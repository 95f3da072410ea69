package de.brireren.magazin.ui.overview.magazin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import de.brireren.common.data.AnyDataItem
import de.brireren.common.util.DownloadProgress
import de.brireren.magazin.R
import de.brireren.magazin.databinding.ItemContentBinding
import de.brireren.magazin.databinding.ItemRootBinding
import de.brireren.magazin.ui.custom.recycler.grid.ClickDiffAdapter
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction
import de.brireren.magazin.ui.custom.recycler.grid.LifecycleAdapter
import de.brireren.magazin.ui.overview.TitleViewHolder
import kotlinx.coroutines.flow.Flow

/**
 * Adapter of the issue list: a title row for each season and a cover cell for each issue, which
 * shows the state from [downloads] and the pending indicator while [pending] names it.
 * The cell's download button asks for what a tap on the cell does (download, then open), and a
 * long press on a cell removes its issue; [clickListener] gets the actions.
 *
 * @param lifecycle the screen whose start and stop the cells follow
 * @param animationTimer ticks that restart the cover placeholder's pulse
 */
class OverviewStateAdapter(
    lifecycle: LifecycleOwner,
    private val downloads: LiveData<Map<String, DownloadProgress>>,
    private val pending: LiveData<String>,
    private val animationTimer: Flow<Long>,
    clickListener: (GridClickAction) -> Unit,
) : LifecycleAdapter(lifecycle, { clickListener(translate(it)) }, ClickDiffAdapter.ItemDiff) {

    override fun getItemViewType(position: Int): Int = (getItem(position) as AnyDataItem).type.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (AnyDataItem.DataType.fromValue(viewType)) {
            AnyDataItem.DataType.ITEM -> {
                val root = ItemRootBinding.inflate(inflater, parent, false)
                val content = ItemContentBinding.inflate(inflater, root.root, false)
                MagazineOverviewViewHolderItem(downloads, pending, animationTimer, root, content)
            }
            else -> TitleViewHolder(inflater.inflate(R.layout.item_title, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as AnyDataItem
        when (holder) {
            is MagazineOverviewViewHolderItem -> holder.bind(item, clickListener)
            is TitleViewHolder -> holder.bind(item, clickListener)
        }
    }

    companion object {
        /** The download button's actions become a tap on the cell, a long press on a cell its removal. */
        private fun translate(action: GridClickAction): GridClickAction = when (action) {
            is GridClickAction.Retry, is GridClickAction.Open, is GridClickAction.Download ->
                GridClickAction.ItemClick(action.item)
            is GridClickAction.ItemLongClick ->
                if (action.item.type == AnyDataItem.DataType.ITEM) GridClickAction.Remove(action.item) else action
            else -> action
        }
    }
}

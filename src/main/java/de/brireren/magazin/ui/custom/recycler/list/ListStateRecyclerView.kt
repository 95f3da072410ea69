package de.brireren.magazin.ui.custom.recycler.list

import android.content.Context
import android.util.AttributeSet
import de.brireren.common.util.Resource

/**
 * A vertical list that shows any [Resource].
 */
abstract class ListStateRecyclerView(constext: Context, attrs: AttributeSet?) :
    ListRecyclerView<Resource<*>>(constext, attrs)

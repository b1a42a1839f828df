/*
 * Sends each list position to a registered delegate. getItemViewType and onBindViewHolder pick the
 * first delegate whose isForViewType accepts the item. onCreateViewHolder then finds a delegate
 * again by the view type that delegate reported. Delegates are added before items are set, and
 * each needs its own view type.
 */
package com.vallelix.controller.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate

/** A list adapter whose rows are made by the first delegate that claims each item. */
class DelegatableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Registration order decides which delegate wins when more than one accepts an item.
     */
    private val delegates = mutableListOf<AdapterDelegate<Any, RecyclerView.ViewHolder>>()

    var items: List<Any> = emptyList()
        private set

    @Suppress("UNCHECKED_CAST")
    fun addDelegate(delegate: AdapterDelegate<*, *>): DelegatableAdapter = apply {
        delegates += delegate as AdapterDelegate<Any, RecyclerView.ViewHolder>
    }

    fun setItemsWithDiffs(newItems: List<Any>, callback: DiffUtil.Callback) {
        // Items are swapped before the diff is dispatched, so the callback must already describe
        // the old list against newItems. Binds triggered by the dispatched updates read the new
        // list.
        items = newItems
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = delegateFor(position).getViewType()

    /**
     * first throws NoSuchElementException when no delegate reports this type. If two delegates
     * share a type, the earlier one always creates the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        delegates.first { it.getViewType() == viewType }.onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegateFor(position).onBindViewHolder(items[position], holder)

    /**
     * Throws NoSuchElementException for an item that no delegate claims.
     */
    private fun delegateFor(position: Int) = delegates.first { it.isForViewType(items[position], position) }
}

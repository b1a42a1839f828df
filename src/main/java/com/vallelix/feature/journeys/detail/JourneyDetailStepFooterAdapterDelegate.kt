/*
 * Adapter delegate for the Footer row. It claims only Footer items, inflates the footer layout
 * unattached and binds nothing, since the row carries no data.
 */
package com.vallelix.feature.journeys.detail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import nl.vallelix.valktalk.R

/** The space below the last step card. */
class JourneyDetailStepFooterAdapterDelegate :
    AdapterDelegate<JourneyStepUiModel.Footer, JourneyDetailStepFooterAdapterDelegate.ViewHolder> {

    /**
     * The type comes from the class object's hash, which DelegatableAdapter uses to find this
     * delegate again when creating holders. It stays distinct from other delegates' types only
     * while their hashes differ.
     */
    override fun getViewType(): Int = JourneyDetailStepFooterAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is JourneyStepUiModel.Footer

    /**
     * The view is not attached to parent here, because RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(parent.context.getInflater().inflate(R.layout.item_journey_step_footer, parent, false))

    override fun onBindViewHolder(item: JourneyStepUiModel.Footer, holder: ViewHolder) = Unit

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

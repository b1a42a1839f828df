/*
 * Renders journey steps as clickable cards for a DelegatableAdapter. isForViewType takes only
 * steps that carry a readDuration, onCreateViewHolder inflates the item binding, and the holder
 * styles the read label by the step's done flag and reports clicks by adapter position.
 */
package com.vallelix.feature.journeys.detail

import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import nl.vallelix.vallelix.databinding.ItemJourneyStepBinding
import nl.vallelix.valktalk.R

class JourneyDetailStepPageAdapterDelegate(
    private val onCardClick: (position: Int) -> Unit
) : AdapterDelegate<JourneyStepUiModel.Step, JourneyDetailStepPageAdapterDelegate.ViewHolder> {

    /**
     * The class's hash code is the same for every instance, so all instances share one view type
     * id.
     */
    override fun getViewType(): Int = JourneyDetailStepPageAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        val stepUiModel = item as? JourneyStepUiModel.Step ?: return false
        return stepUiModel.readDuration != null
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemJourneyStepBinding.inflate(parent.context.getInflater(), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: JourneyStepUiModel.Step, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(private val viewBinding: ItemJourneyStepBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: JourneyStepUiModel.Step) {
            with(viewBinding) {
                val readLabel = itemView.context.getString(R.string.JOURNEYS_READ)
                // A finished step gets the check icon and the green_lighter colour; an unfinished
                // one gets resource id 0, which shows no icon, and the plain text colour.
                val (drawableStart, textColor) = if (!item.isDone) {
                    0 to R.color.text
                } else {
                    R.drawable.ic_baseline_check_24 to R.color.green_lighter
                }
                // The icon goes in the right-hand slot, and the other three slots are cleared.
                labelReadStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableStart, 0)
                labelReadStatus.setTextColor(
                    ResourcesCompat.getColor(
                        viewBinding.root.resources,
                        textColor,
                        null
                    )
                )
                labelReadStatus.text = readLabel
                textTitle.text = item.title

                // The position is read when the card is clicked, not when it is bound, so it
                // reflects later changes to the list.
                root.setOnClickListener { onCardClick(absoluteAdapterPosition) }
            }
        }
    }
}

/*
 * Shows one message option as a RecyclerView row with an icon and text. Clicks send the currently
 * bound option to the handler given at construction. The icon is chosen from the option type, and
 * the tint is red for DELETE and grey for every other type.
 */
package com.vallelix.feature.options.message

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.module.data.model.domain.OptionType
import nl.vallelix.vallelix.databinding.ItemMessageOptionBinding
import nl.vallelix.valktalk.R

class MessageOptionViewHolder(
    private val binding: ItemMessageOptionBinding,
    clickHandler: (MessageOption) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set only by bindTo; a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var messageOption: MessageOption

    init {
        // The listener is installed once and reads the field when the click happens, so a recycled
        // holder reports whichever option it was bound to last.
        itemView.setOnClickListener {
            clickHandler(messageOption)
        }
    }

    fun bindTo(messageOption: MessageOption) {
        this.messageOption = messageOption
        // Exhaustive over OptionType, so a new type fails compilation here. Paired opposites such
        // as PIN/UNPIN, TRANSLATE/REMOVE_TRANSLATION and the report and block types share one
        // icon.
        val iconResId = when (messageOption.optionType) {
            OptionType.NOTIFICATIONS_OFF -> R.drawable.notifications_off
            OptionType.NOTIFICATIONS_ON -> R.drawable.notifications_on
            OptionType.UN_VOTE -> R.drawable.undo_icon
            OptionType.EDIT -> R.drawable.edit_icon
            OptionType.NOT_COMMENTABLE -> R.drawable.ic_comment_slash
            OptionType.COMMENTABLE -> R.drawable.ic_comment
            OptionType.LOCK -> R.drawable.ic_lock_default
            OptionType.UNLOCK -> R.drawable.ic_unlocked_default
            OptionType.DELETE -> R.drawable.trash_icon
            OptionType.PIN,
            OptionType.UNPIN -> R.drawable.ic_thumbtack_solid

            OptionType.END_POLL -> R.drawable.ic_clear_default
            OptionType.CANCEL_EVENT -> R.drawable.cancel_icon
            OptionType.REINSTATE_EVENT -> R.drawable.reinstate_icon
            OptionType.EDIT_HISTORY -> R.drawable.ic_clock_grey_24dp
            OptionType.TRANSLATE,
            OptionType.REMOVE_TRANSLATION -> R.drawable.ic_translate

            OptionType.REPORT_MESSAGE,
            OptionType.REPORT_USER -> R.drawable.ic_passport_control

            OptionType.BLOCK_MESSAGE,
            OptionType.BLOCK_USER -> R.drawable.ic_remove_circle_outline
        }
        binding.messageOptionIcon.apply {
            setImageResource(iconResId)
            // The color resource is resolved against the item's context, so theme or night-mode
            // variants of red and grey apply.
            imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    itemView.context,
                    if (messageOption.optionType == OptionType.DELETE) {
                        R.color.red
                    } else {
                        R.color.grey
                    }
                )
            )
        }
        // The label comes from the option itself, not from the type, so paired types that share an
        // icon are told apart only by this text.
        binding.messageOptionText.text = messageOption.text
    }
}

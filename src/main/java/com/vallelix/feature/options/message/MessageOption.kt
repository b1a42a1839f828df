package com.vallelix.feature.options.message

import com.vallelix.module.data.model.domain.OptionType

/** An option row: its type and the text shown for it. */
data class MessageOption(val optionType: OptionType, val text: String)

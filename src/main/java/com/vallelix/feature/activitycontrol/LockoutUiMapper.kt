/*
 * Builds a LockoutUiModel from an activity control statement, pairing its url with a localized
 * switch label.
 */
package com.vallelix.feature.activitycontrol

import android.content.Context
import com.vallelix.module.data.model.domain.ActivityControlStatementModel
import nl.vallelix.valktalk.R

class LockoutUiMapper(private val context: Context) {

    /**
     * The label is read from resources on each call, using the held context's locale.
     */
    fun mapLockoutUiModel(statementModel: ActivityControlStatementModel) =
        LockoutUiModel(
            statementModel.url,
            context.getString(R.string.ACTIVITY_CONTROL_CONFIRM_AGREE_SWITCH)
        )
}

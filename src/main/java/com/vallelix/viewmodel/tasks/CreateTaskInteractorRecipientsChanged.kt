/*
 * Wraps a recipients-change failure as CreateTaskResult.Error and emits it downstream.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CreateTaskResult>.emitRecipientsChangedError(
    error: Throwable
) {
    emit(CreateTaskResult.Error(error))
}

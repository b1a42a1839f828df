package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.TaskModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the first recipient of each task, stores it in the interactor's creation params
 * and emits it as a [CreateTaskResult.RecipientChanged].
 */
internal class RecipientChangedFlow(
    private val upstream: Flow<TaskModel>,
    private val interactor: CreateTaskInteractor
) : Flow<CreateTaskResult.RecipientChanged> {
    override suspend fun collect(collector: FlowCollector<CreateTaskResult.RecipientChanged>) {
        upstream.collect {
            // A task with no recipients makes first() throw NoSuchElementException, which ends
            // this flow. Only the first recipient is used; others are ignored.
            val recipient = it.recipients.first()
            // The params are written before emitting, so a collector handling RecipientChanged
            // already sees the new recipient in createTaskParams.
            interactor.createTaskParams = interactor.createTaskParams.copy(
                recipientEid = recipient.eid,
                recipientName = recipient.name.orEmpty(),
                recipientIconUrl = recipient.thumbnailUrl,
                isMemberOfGroupRecipient = recipient.isMemberOfGroupRecipient
            )
            collector.emit(
                CreateTaskResult.RecipientChanged(
                    recipientEid = recipient.eid,
                    recipientName = recipient.name.orEmpty(),
                    recipientIconUrl = recipient.thumbnailUrl,
                    isMemberOfGroupRecipient = recipient.isMemberOfGroupRecipient
                )
            )
        }
    }
}

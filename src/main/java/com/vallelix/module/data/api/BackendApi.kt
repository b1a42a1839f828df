package com.vallelix.module.data.api

import com.vallelix.module.data.model.domain.JourneyModel
import com.vallelix.module.data.model.domain.NetworkUserModel
import com.vallelix.module.data.model.domain.TaskModel

/** The app's backend, as the use cases and the journey interactor call it. Each call throws for what it does not hold. */
interface BackendApi {
    suspend fun fetchJourney(journeyEid: String): JourneyModel

    suspend fun markJourneyViewed(journeyEid: String)

    suspend fun markStepDone(journeyEid: String, stepEid: String)

    suspend fun fetchUser(networkEid: String, userEid: String): NetworkUserModel

    suspend fun fetchTask(networkEid: String, taskEid: String): TaskModel

    /** Creates the task when its eid is empty, else updates it; the attachments are those of [attachmentIds]. */
    suspend fun saveTask(networkEid: String, task: TaskModel, attachmentIds: List<String>): TaskModel

    /** Returns the eid of the stored file. */
    suspend fun uploadFile(networkEid: String, fileName: String, uploadType: String, content: ByteArray): String

    /** Copies each file on the server and returns the copies' eids, in order. */
    suspend fun cloneAttachments(networkEid: String, attachmentEids: List<String>): List<String>
}

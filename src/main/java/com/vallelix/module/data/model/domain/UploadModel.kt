package com.vallelix.module.data.model.domain

/**
 * A file attached to the message or task kept under [messageId]; [existing] uploads were already
 * attachments of a fetched task. [uploadType] is "file", "image" or "video".
 */
data class UploadModel(
    val id: Long,
    val messageId: String,
    val fileName: String,
    val uploadType: String,
    val existing: Boolean,
    val state: State
) {
    sealed class State {
        object InProgress : State()
        data class Finished(val uploadEid: String) : State()
    }
}

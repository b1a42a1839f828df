package com.vallelix.feature.compose.message

/** An attachment row of a message or task being written; [id] is the upload's. */
data class ComposeAttachmentUiModel(val id: Long, val fileName: String, val isUploading: Boolean)

/*
 * Turns uploads into attachment models for composing, marking one as loading only while its state
 * is InProgress.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.module.data.model.domain.UploadModel

class AttachmentUiMappers {
    fun uploads(uploads: List<UploadModel>) =
        uploads.map { ComposeAttachmentUiModel(it.id, it.fileName, it.state is UploadModel.State.InProgress) }
}

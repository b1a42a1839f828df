/*
 * A journey as BackendApi.fetchJourney returns it. Steps keep server order, and readDuration may
 * be null.
 */
package com.vallelix.module.data.model.domain

/** [backgroundColor] is "#RRGGBB". */
data class JourneyModel(
    val eid: String,
    val title: String,
    val backgroundColor: String,
    val isNew: Boolean,
    val steps: List<JourneyStepModel>
)

data class JourneyStepModel(
    val eid: String,
    val title: String,
    val readDuration: Int?,
    val isDone: Boolean,
    val content: String
)

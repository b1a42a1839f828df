package com.vallelix.feature.journeys.detail

/** A row of the journey's steps list. */
sealed class JourneyStepUiModel {
    data class Step(val eid: String, val title: String, val readDuration: Int?, val isDone: Boolean) : JourneyStepUiModel()
    object Footer : JourneyStepUiModel()
}

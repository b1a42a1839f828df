/*
 * A screen-side copy of a journey, mapped from the domain model with every field kept except each
 * step's content.
 */
package com.vallelix.feature.journeys

import com.vallelix.feature.journeys.detail.JourneyStepUiModel
import com.vallelix.module.data.model.domain.JourneyModel

data class JourneyUiModel(
    val eid: String,
    val title: String,
    val backgroundColor: String,
    val isNew: Boolean,
    val steps: List<JourneyStepUiModel.Step>
)

/**
 * Steps keep their order, and each becomes a Step row, never a Footer.
 */
fun JourneyModel.asUiModel() = JourneyUiModel(
    eid,
    title,
    backgroundColor,
    isNew,
    steps.map { JourneyStepUiModel.Step(it.eid, it.title, it.readDuration, it.isDone) }
)

/*
 * Folds each JourneyDetailResult into the previous JourneyDetailState by copying it and replacing
 * one field, so the other fields carry over unchanged.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.feature.journeys.asUiModel
import com.vallelix.viewmodel.rx.OneShot

internal object JourneyDetailStateReducer : (JourneyDetailState, JourneyDetailResult) -> JourneyDetailState {
    override fun invoke(
        prevState: JourneyDetailState,
        result: JourneyDetailResult
    ): JourneyDetailState = when (result) {
        is JourneyDetailResult.LoadingStateUpdated -> prevState.copy(isLoading = result.isLoading)
        is JourneyDetailResult.StepsLoaded -> prevState.copy(journey = result.journey?.asUiModel())
        is JourneyDetailResult.Error -> prevState.copy(error = OneShot(result.throwable))
    }
}

/*
 * The actions the journey screens post, the results the interactor returns for them, and the state
 * the view model's reducer builds from those results, starting from no journey, not loading and no
 * error.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.feature.journeys.JourneyUiModel
import com.vallelix.module.data.model.domain.JourneyModel
import com.vallelix.viewmodel.rx.OneShot

data class JourneyDetailState(
    val isLoading: Boolean = false,
    val journey: JourneyUiModel? = null,
    val error: OneShot<Throwable> = OneShot.empty()
)

sealed class JourneyDetailResult {
    data class LoadingStateUpdated(val isLoading: Boolean) : JourneyDetailResult()
    /**
     * journey is null when the observed store entry is empty.
     */
    data class StepsLoaded(val journey: JourneyModel?) : JourneyDetailResult()
    data class Error(val throwable: Throwable) : JourneyDetailResult()
}

sealed class JourneyDetailAction {
    data class ObserveSteps(val journeyEid: String) : JourneyDetailAction()
    /**
     * Fetching stores the server's journey, and the result reaches the screen through
     * ObserveSteps, not as a result of its own.
     */
    data class FetchSteps(val journeyEid: String) : JourneyDetailAction()
    data class MarkAsViewed(val journeyEid: String) : JourneyDetailAction()
    data class MarkStepDone(val journeyEid: String, val stepEid: String) : JourneyDetailAction()
}

/*
 * View model of the journey screens. Each public method posts one action. The interactor given to
 * the base class turns actions into results, and stateReducer folds those into JourneyDetailState,
 * starting from getDefaultState.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.viewmodel.coroutines.CoViewModel

class JourneyDetailViewModel(
    interactor: JourneyDetailInteractor
) : CoViewModel<JourneyDetailAction, JourneyDetailResult, JourneyDetailState>(interactor) {

    override fun getDefaultState() = JourneyDetailState()

    override fun stateReducer(): (JourneyDetailState, JourneyDetailResult) -> JourneyDetailState = JourneyDetailStateReducer

    /**
     * The marking and fetching calls never change state directly: updated steps arrive through the
     * observation started here.
     */
    fun observeJourneySteps(journeyEid: String) = postAction(JourneyDetailAction.ObserveSteps(journeyEid))

    fun fetchJourneySteps(journeyEid: String) = postAction(JourneyDetailAction.FetchSteps(journeyEid))

    fun markJourneyAsViewed(journeyEid: String) = postAction(JourneyDetailAction.MarkAsViewed(journeyEid))

    fun markStepDone(journeyEid: String, stepEid: String) = postAction(JourneyDetailAction.MarkStepDone(journeyEid, stepEid))
}

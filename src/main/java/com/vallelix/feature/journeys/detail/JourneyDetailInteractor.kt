/*
 * Turns the journey screen's actions into results. ObserveSteps emits the stored journey, or null,
 * each time the store observation emits. Fetch and mark flows call the server, then save the
 * re-fetched journey, and emit nothing on success. The new data therefore reaches the screen only
 * through the store observation. Any failure becomes one Error result, and all server and store
 * work runs on the IO dispatcher.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.api.BackendApi
import com.vallelix.storage.repository.journey.JourneyRepository
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/** The steps are shown from the store; fetching and marking change the server, then store its journey. */
class JourneyDetailInteractor(
    private val api: BackendApi,
    private val journeyRepository: JourneyRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : CoInteractor<JourneyDetailAction, JourneyDetailResult> {

    override fun actionProcessor(action: Flow<JourneyDetailAction>): Flow<JourneyDetailResult> = merge(
        action.filterIsInstance<JourneyDetailAction.ObserveSteps>().flatMapLatest {
            journeyRepository.observeJourney(it.journeyEid).map { journey -> JourneyDetailResult.StepsLoaded(journey.toNullable()) }
        },
        action.filterIsInstance<JourneyDetailAction.FetchSteps>().flatMapLatest {
            storeFromServer(it.journeyEid) {}
                .onStart { emit(JourneyDetailResult.LoadingStateUpdated(true)) }
                .onCompletion { emit(JourneyDetailResult.LoadingStateUpdated(false)) }
        },
        action.filterIsInstance<JourneyDetailAction.MarkAsViewed>().flatMapMerge {
            storeFromServer(it.journeyEid) { api.markJourneyViewed(it.journeyEid) }
        },
        action.filterIsInstance<JourneyDetailAction.MarkStepDone>().flatMapMerge {
            storeFromServer(it.journeyEid) { api.markStepDone(it.journeyEid, it.stepEid) }
        }
    )

    /**
     * The change runs first, so the fetched journey already reflects it. If the change or the
     * fetch throws, nothing is saved.
     */
    private fun storeFromServer(journeyEid: String, change: suspend () -> Unit) = flow<JourneyDetailResult> {
        change()
        journeyRepository.save(api.fetchJourney(journeyEid))
    }.catch { emit(JourneyDetailResult.Error(it)) }.flowOn(ioDispatcher)
}

package com.vallelix.viewmodel.coroutines

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.ui.state.UiStateRender
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

/**
 * Posts actions to the interactor and folds its results into the UI state, in viewModelScope.
 * The interactor subscribes at once (on the main thread), so no posted action is lost.
 */
abstract class CoViewModel<A, R, S>(interactor: CoInteractor<A, R>) : ViewModel() {
    private val actions = MutableSharedFlow<A>(extraBufferCapacity = Int.MAX_VALUE)
    private val state = MutableLiveData<S>()

    abstract fun getDefaultState(): S

    abstract fun stateReducer(): (S, R) -> S

    init {
        viewModelScope.launch {
            interactor.actionProcessor(actions).scan(getDefaultState(), stateReducer()).collect { state.value = it }
        }
    }

    fun postAction(action: A) {
        actions.tryEmit(action)
    }

    fun observeUiState(owner: LifecycleOwner, render: UiStateRender<S>) {
        state.observe(owner, render)
    }
}

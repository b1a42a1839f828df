package com.vallelix.viewmodel.rx

import kotlinx.coroutines.flow.Flow

/** Turns a stream of user actions into a stream of results. */
interface CoInteractor<A, R> {
    fun actionProcessor(action: Flow<A>): Flow<R>
}

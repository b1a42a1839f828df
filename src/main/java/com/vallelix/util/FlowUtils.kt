package com.vallelix.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Pairs the latest values of both flows, once each has emitted. */
fun <A, B> Flow<A>.combineLatestWithPair(other: Flow<B>): Flow<Pair<A, B>> = combine(other) { a, b -> a to b }

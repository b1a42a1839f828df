package com.vallelix.extensions

import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/** Drops the empty values and unwraps the rest. */
fun <T : Any> Flow<Optional<T>>.filterSome(): Flow<T> = filterIsInstance<Some<T>>().map { it.value }

/*
 * Keeps one value per key in a state flow of maps; subclasses write with put and watch a key with
 * observe, which gives None until that key is set.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** The keyed in-memory store that the repositories keep their values in. */
open class InMemoryStore<K, V : Any> {
    private val values = MutableStateFlow(mapOf<K, V>())

    /**
     * Every write emits the whole map, so distinctUntilChanged keeps writes to other keys from
     * re-emitting here.
     */
    protected fun observe(key: K): Flow<Optional<V>> = values.map { it[key].toOptional() }.distinctUntilChanged()

    protected fun put(key: K, value: V) = values.update { it + (key to value) }
}

/*
 * Gives a cold flow that fetches the user on each collection and emits that one result.
 */
package com.vallelix.usecase

import com.vallelix.module.data.api.BackendApi
import kotlinx.coroutines.flow.flow

class GetUserUseCaseCo(private val api: BackendApi) {
    fun observeUser(networkEid: String, userId: String) = flow { emit(api.fetchUser(networkEid, userId)) }
}

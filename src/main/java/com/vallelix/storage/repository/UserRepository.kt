/*
 * Holds the active user in a state flow that starts as None, and the user's networks in a
 * concurrent map by eid; networks can only be read, not observed.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.UserModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The active user and the networks that user belongs to. */
class UserRepository {
    private val activeUser = MutableStateFlow<Optional<UserModel>>(None)
    private val networks = ConcurrentHashMap<String, NetworkResponse>()

    fun observeActiveUserCo(): Flow<Optional<UserModel>> = activeUser

    fun saveActiveUser(user: UserModel) {
        activeUser.value = user.toOptional()
    }

    fun saveNetwork(network: NetworkResponse) {
        // Saving a network under a known eid replaces the stored one.
        networks[network.eid] = network
    }

    /**
     * Null for any eid never saved.
     */
    fun getNetwork(networkEid: String): NetworkResponse? = networks[networkEid]
}

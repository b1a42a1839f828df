package com.vallelix.usecase

import com.vallelix.storage.repository.UserRepository

/** The user's network of that eid, or null when the user has none. */
class GetNetworkUseCase(private val userRepository: UserRepository) {
    fun getNetwork(networkEid: String) = userRepository.getNetwork(networkEid)
}

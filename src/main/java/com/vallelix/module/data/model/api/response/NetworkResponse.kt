package com.vallelix.module.data.model.api.response

/** One of the user's networks: who the user is there and what the network allows. */
data class NetworkResponse(
    val eid: String,
    val userEid: String,
    val isAdmin: Boolean,
    val isTranslationEnabled: Boolean
)

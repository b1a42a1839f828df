package com.vallelix.module.data.model.domain

/** The active user of the app. */
data class UserModel(val eid: String, val name: Name, val avatarUrl: String?) {
    data class Name(val fullName: String)
}

/** Another user of a network, as the server gives it. */
data class NetworkUserModel(val eid: String, val fullName: String?, val avatarThumbnailUrl: String?)

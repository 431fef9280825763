// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, which no registry here
// serves): only the members the app calls. This build has no Remote Config backend, so a fetch
// fails and every key keeps Remote Config's static default for strings, "".
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    /**
     * Fails at once here without making any request, while Remote Config's task fetches from its
     * backend.
     */
    fun fetchAndActivate(): Task<Boolean> =
        Tasks.forException(FirebaseRemoteConfigException("Remote Config backend not reachable"))

    // Nothing is ever activated, so every key answers the static default.
    fun getValue(key: String): FirebaseRemoteConfigValue = StaticValue

    private object StaticValue : FirebaseRemoteConfigValue {
        override fun asString(): String = ""
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

interface FirebaseRemoteConfigValue {
    fun asString(): String
}

class FirebaseRemoteConfigException(message: String) : Exception(message)

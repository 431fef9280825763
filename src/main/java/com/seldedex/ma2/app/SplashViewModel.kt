/*
 * Passes a version-check failure message to the splash screen.
 */
package com.seldedex.ma2.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the version-check failure for the splash screen: (true, message) while a failure waits
 * to be shown, null once it has been shown.
 */
class SplashViewModel : ViewModel() {
    private val _errorState = MutableLiveData<Pair<Boolean, String>?>()
    /**
     * LiveData hands its latest value to each new observer, so a failure that fixed has not
     * cleared shows again after recreation. If several posts come quickly, only the last one
     * arrives.
     */
    val errorState: LiveData<Pair<Boolean, String>?> = _errorState

    // Posted, so a failure reported off the main thread is still delivered.
    fun onError(message: String) {
        _errorState.postValue(Pair(true, message))
    }

    // Called on the main thread once the failure dialog is shown.
    fun fixed() {
        _errorState.value = null
    }
}

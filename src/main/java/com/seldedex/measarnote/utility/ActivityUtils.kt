/*
 * Each read builds a fresh scope object, and only the enable scope receives the activity. Java
 * sees these properties as static ActivityUtils methods.
 */
@file:JvmName("ActivityUtils")

package com.seldedex.measarnote.utility

import androidx.activity.ComponentActivity

val ComponentActivity.nautilusEdgeToEdgeScope: NautilusActivityEdgeToEdgeScope
    get() = NautilusActivityEdgeToEdgeScope()

val ComponentActivity.nautilusEnableEdgeToEdgeScope: NautilusEnableEdgeToEdgeScope
    get() = NautilusEnableEdgeToEdgeScope(this)

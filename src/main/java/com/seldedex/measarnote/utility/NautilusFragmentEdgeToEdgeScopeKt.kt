@file:JvmName("NautilusFragmentEdgeToEdgeScopeKt")

package com.seldedex.measarnote.utility

/**
 * [NautilusFragmentEdgeToEdgeScope]に処理を紐づける。
 */
fun NautilusFragmentEdgeToEdgeScope.setup(
    block: NautilusFragmentEdgeToEdgeScope.() -> Unit
) = block()

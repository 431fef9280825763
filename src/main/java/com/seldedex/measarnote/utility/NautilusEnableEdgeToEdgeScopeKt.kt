@file:JvmName("NautilusEnableEdgeToEdgeScopeKt")

package com.seldedex.measarnote.utility

/**
 * [NautilusEnableEdgeToEdgeScope]に処理を紐づける。
 */
fun NautilusEnableEdgeToEdgeScope.setup(
    block: NautilusEnableEdgeToEdgeScope.() -> Unit
) = block()

/*
 * Each read gives the Fragment a fresh edge-to-edge scope object; Java sees it under
 * FragmentUtils.
 */
@file:JvmName("FragmentUtils")

package com.seldedex.measarnote.utility

import androidx.fragment.app.Fragment

val Fragment.nautilusEdgeToEdgeScope: NautilusFragmentEdgeToEdgeScope
    get() = NautilusFragmentEdgeToEdgeScope()

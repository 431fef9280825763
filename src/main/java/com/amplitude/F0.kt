package com.amplitude

import androidx.compose.ui.Modifier

/**
 * Node of the "ampMask" modifier: holds the masking mode that E0 sets at create and update.
 */
internal class F0(var mode: String) : Modifier.Node()

package com.amplitude

import androidx.compose.ui.Modifier

/**
 * Node of the "ampMask" modifier: holds the masking mode that MaskElement sets at create and update.
 */
internal class MaskNode(var mode: String) : Modifier.Node()

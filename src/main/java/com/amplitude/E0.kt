package com.amplitude

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

/**
 * Element for the "ampMask" modifier. Compose builds the F0 node once through create.
 */
internal class E0(val mode: String) : ModifierNodeElement<F0>() {
    override fun create(): F0 = F0(mode)

    override fun update(node: F0) {
        node.mode = mode
    }

    /**
     * Equality and hash use mode only. An equal mode means no update call, and a new mode reuses
     * the node through update.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is E0) return false
        if (mode != other.mode) return false
        return true
    }

    override fun hashCode(): Int = mode.hashCode()

    override fun InspectorInfo.inspectableProperties() {
        name = "ampMask"
        value = mode
    }

    override fun toString(): String = "MaskElement(mode=$mode)"
}

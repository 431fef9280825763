/*
 * Carries a masking mode string into Compose's modifier node tree. create builds a MaskNode
 * holding mode, and update writes the element's mode into an existing node, so the node keeps the
 * latest value without being rebuilt.
 */
package com.amplitude

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

/**
 * Element for the "ampMask" modifier. Compose builds its MaskNode once through create.
 */
internal class MaskElement(val mode: String) : ModifierNodeElement<MaskNode>() {
    override fun create(): MaskNode = MaskNode(mode)

    override fun update(node: MaskNode) {
        node.mode = mode
    }

    /**
     * Equality and hash use mode only. An equal mode means no update call, and a new mode reuses
     * the node through update.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaskElement) return false
        if (mode != other.mode) return false
        return true
    }

    override fun hashCode(): Int = mode.hashCode()

    /**
     * Layout inspection shows this modifier as "ampMask", with mode as its value.
     */
    override fun InspectorInfo.inspectableProperties() {
        name = "ampMask"
        value = mode
    }

    override fun toString(): String = "MaskElement(mode=$mode)"
}

/*
 * Checks that MaskElement builds a node with its mode, rewrites the mode of an existing node on
 * update, and compares by mode.
 */
package com.amplitude

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test

class MaskElementTest {
    @Test
    fun elementCreatesAndUpdatesTheNodeWithItsMode() {
        val node = MaskElement("mask").create()
        assertEquals("mask", node.mode)

        val same = node
        MaskElement("unmask").update(node)
        // assertSame confirms that update changed the given node in place rather than producing
        // another one.
        assertSame(same, node)
        assertEquals("unmask", node.mode)

        assertEquals(MaskElement("mask"), MaskElement("mask"))
        assertEquals(MaskElement("mask").hashCode(), MaskElement("mask").hashCode())
        assertNotEquals(MaskElement("mask"), MaskElement("unmask"))
    }
}

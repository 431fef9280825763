package com.amplitude

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test

class E0Test {
    @Test
    fun elementCreatesAndUpdatesTheNodeWithItsMode() {
        val node = E0("mask").create()
        assertEquals("mask", node.mode)

        val same = node
        E0("unmask").update(node)
        assertSame(same, node)
        assertEquals("unmask", node.mode)

        assertEquals(E0("mask"), E0("mask"))
        assertEquals(E0("mask").hashCode(), E0("mask").hashCode())
        assertNotEquals(E0("mask"), E0("unmask"))
    }
}

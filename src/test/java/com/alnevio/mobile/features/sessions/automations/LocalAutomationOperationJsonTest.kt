package com.alnevio.mobile.features.sessions.automations

import app.automation.SendStatus
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LocalAutomationOperationJsonTest {
    private val adapter = Moshi.Builder().build().adapter(LocalAutomationOperation::class.java)

    private fun operation(phase: String?): LocalAutomationOperation = adapter.fromJson(
        """{"requestId":"r1","environmentId":"env","taskId":null,"action":"create","requestBody":"{}","createdAt":5""" +
            (if (phase == null) "}" else ""","phase":"$phase"}"""),
    )!!

    @Test
    fun missingPhaseStartsSendingAndIsPending() {
        val op = operation(null)
        assertEquals(SendStatus.SENDING, op.phase)
        assertEquals(1, op.attempt)
        assertTrue(op.isPending)
        assertFalse(op.isTerminal)
    }

    @Test
    fun unknownPhaseIsNeitherPendingNorTerminal() {
        val op = operation("UNKNOWN")
        assertFalse(op.isPending)
        assertFalse(op.isTerminal)
        assertTrue(operation("FAILED").isTerminal)
    }
}

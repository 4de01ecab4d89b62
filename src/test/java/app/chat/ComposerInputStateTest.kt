package app.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ComposerInputStateTest {
    @Test
    fun defaultsFollowTheEarlierParametersUnlessPassed() {
        val editing = TextFieldStateHolder("draft")
        val derived = ComposerInputState("draft", isSending = true, isComposerEnabled = false, editingState = editing)
        assertEquals(listOf(false, false, false, true), with(derived) { listOf(isSendEnabled, isTextInputEnabled, isTextInputFocusEnabled, isWorkerBusy) })
        assertSame(editing, derived.sharedHomeIdentity)
        val explicit = ComposerInputState("draft", isSending = true, isComposerEnabled = false, isSendEnabled = true, isWorkerBusy = false, editingState = editing, sharedHomeIdentity = null)
        assertEquals(listOf(true, false, null), listOf(explicit.isSendEnabled, explicit.isWorkerBusy, explicit.sharedHomeIdentity))
    }
}

package app.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RecordingStateMachineTest {
    @Test
    fun dragArmsCancelAndStoppingArmedCancelDropsTheRecording() {
        val machine = RecordingStateMachine()
        assertTrue(machine.startRecording())
        // A second start while recording is refused and keeps the first recording's id.
        assertFalse(machine.startRecording())
        assertEquals(1L, machine.getSessionIdIfActive())
        // A drag equal to the threshold stays Recording; only a longer one arms the cancel.
        machine.updateDrag(40f, 40f)
        assertEquals(VoiceState.Recording, machine.getState())
        machine.updateDrag(41f, 40f)
        assertEquals(VoiceState.CancelArmed, machine.getState())
        assertFalse(machine.stopRecording())
        assertEquals(VoiceState.Idle, machine.getState())
        assertNull(machine.getSessionIdIfActive())
        // The next recording gets a new id and stopping it moves to Finishing.
        assertTrue(machine.startRecording())
        assertEquals(2L, machine.getSessionIdIfActive())
        assertTrue(machine.stopRecording())
        assertEquals(VoiceState.Finishing, machine.getState())
    }
}

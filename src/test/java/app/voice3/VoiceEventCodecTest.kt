package app.voice3

import app.realtime.OutputStopped
import app.realtime.ResponseCancelled
import app.realtime.ResponseFinished
import app.realtime.ServerError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceEventCodecTest {
    private fun frame(type: String, payload: String) =
        """{"version":"mobile_voice_realtime.v1","session_id":"s1","event_id":"e1","type":"$type","payload":$payload}"""

    @Test
    fun finishedResponseStopsOutputFirstAndAnErrorIsFatalUnlessSaidOtherwise() {
        val finished = VoiceEventCodec.parseServerEvent(frame(" response_finished ", """{"response_id":"r1","data":{"status":"Canceled"}}"""))
        assertEquals("RESPONSE_FINISHED", finished.type)
        assertEquals(listOf(OutputStopped("r1"), ResponseFinished("r1", ResponseCancelled)), finished.events)

        val error = VoiceEventCodec.parseServerEvent(frame("ERROR", """{"error_code":42}""")).events.single() as ServerError
        assertTrue(error.fatal)
        assertEquals("Voice service error", error.message)
        assertEquals("42", error.errorCode)
    }

    @Test
    fun wrongProtocolVersionOrBlankSessionIsRejected() {
        assertThrows(InvalidResponseException::class.java) {
            VoiceEventCodec.parseServerEvent(frame("TEXT", "{}").replace("realtime.v1", "realtime.v0"))
        }
        assertThrows(InvalidResponseException::class.java) {
            VoiceEventCodec.parseServerEvent(frame("TEXT", "{}").replace("\"s1\"", "\" \""))
        }
    }
}

package app.audio

import app.chat.awaitShown
import app.chat.signInAsAda
import app.diagnostics.AppLogger
import app.diagnostics.Logger2
import com.alnevio.mobile.AppHost
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A realtime call's capture logs its echo gate's decisions (AutomationEffectHandler kind 3, the pipeline's decision
 * callback).
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class EchoGateLogFromStartTest {
    @Test
    fun aCallLogsTheFirstEchoGateDecisionOfItsStage() {
        val host = AppHost()
        val logs = CopyOnWriteArrayList<String>()
        AppLogger.logger = object : Logger2 {
            override fun logDebug(tag: String, message: String, throwable: Throwable?) { logs += message }
            override fun logError(tag: String, message: String, throwable: Throwable?) { logs += message }
            override fun logInfo(tag: String, message: String, throwable: Throwable?) { logs += message }
            override fun logWarn(tag: String, message: String, throwable: Throwable?) { logs += message }
        }
        host.signInAsAda()
        host.answer("allow")
        host.answer("tap Menu")
        host.answer("tap Archived")
        host.awaitShown("button \"Grocery list by voice\"")
        host.answer("tap Grocery list by voice")
        host.awaitShown("button \"#voiceHistory.resumeButton\"")
        host.answer("tap #voiceHistory.resumeButton")
        host.answer("allow")
        host.awaitShown("KB of audio.")
        val gateLogs = { logs.filter { "realtime_voice_echo_gate stage=gate_open" in it } }
        repeat(50) { if (gateLogs().isEmpty()) host.runFor(100) }
        // With no playback each captured block decides "gate_open", passing the frame; the stage's first is logged.
        assertTrue(logs.joinToString("\n"), gateLogs().firstOrNull()?.contains("suppressed=false") == true)
    }
}

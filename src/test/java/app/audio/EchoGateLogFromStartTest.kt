package app.audio

import app.chat.awaitShown
import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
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
        val shell = SignedInShell()
        val host = shell.host
        val logs = shell.logs
        host.answer("allow")
        host.answer("tap Menu")
        host.answer("tap Archived")
        host.awaitShown("button \"Grocery list by voice\"")
        host.answer("tap Grocery list by voice")
        host.awaitShown("button \"#voiceHistory.resumeButton\"")
        host.answer("tap #voiceHistory.resumeButton")
        host.answer("allow")
        host.awaitShown("KB of audio.")
        val gateLogs = shell.awaitLog("realtime_voice_echo_gate stage=gate_open")
        // With no playback each captured block decides "gate_open", passing the frame; the stage's first is logged.
        assertTrue(logs.joinToString("\n"), gateLogs.firstOrNull()?.contains("suppressed=false") == true)
    }
}

package app.chat

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.ui.ThemeSetup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposerStopButtonTest {
    @Test
    fun theStopWhileAReplyIsGeneratingInterruptsIt() {
        val calls = mutableListOf<String>()
        val state = SessionComposerState(
            ComposerInputState("", isWorkerBusy = true),
            ComposerFocusPolicy(),
            ComposerAttachmentState(),
            ComposerOptionState(isModelBadgeEnabled = false),
            ComposerVoiceState(VoiceInputState.Idle, isRealtimeVoiceAvailable = false),
        )
        val actions = SessionComposerActions(
            onTextChange = {}, onSend = {}, onInterrupt = { calls += "interrupt" },
            voice = ComposerVoiceActions(onStopVoiceInput = { calls += "stopVoice" }),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val body: @Composable () -> Unit = { ChatButtons.Content(state, actions, ComposerStyle(), ComposerAutomation()) { _, _, _ -> } }
        activity.setContent { ThemeSetup.ThemedContent(false, true, true, composableLambdaInstance(1, true, body), currentComposer, 0, 2) }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val stop = (content.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
            .single { it.config.getOrNull(SemanticsProperties.TestTag) == "composer.sendButton" }
        stop.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf("interrupt"), calls)
    }
}

package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

// ---- ConversationComposer's restart frame, built for Kotlin ----
/**
 * Builds ConversationComposer's restart frame (ComposableCall) from Kotlin, which cannot name the Compose-internal
 * ComposableLambdaImpl that the frame's content is (a composable lambda is one on the JVM).
 */
final class ComposableCallFrames {
    private ComposableCallFrames() {
    }

    static ComposableCall of(ConversationComposerHostState hostState, ConversationComposerInput input, ConversationComposerActions actions, Modifier modifier, Object value, boolean flag, Boolean optionalFlag, float amount, ConversationComposerStyle style, PanelMode2 panelMode, ComposerGitHubSourceState gitHubSourceState, ConversationComposerVoice voice, Object content, int changed, int defaults) {
        return new ComposableCall(hostState, input, actions, modifier, value, flag, optionalFlag, amount, style, panelMode, gitHubSourceState, voice, (ComposableLambdaImpl) content, changed, defaults);
    }
}

/*
 * Re-runs ComposerQueue.renderPanel whenever Compose restarts this scope. It passes the session,
 * flow and voice composer state, the actions, the event callback, the two flags and the modifier
 * captured at the first call. The saved changed bits get bit 1 added and go through
 * updateChangedFlags, so the restarted call receives them normalised.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class RenderPanelComposable implements Function2<Object, Object, Object> {

    public final SessionState sessionState;

    public final FlowState flowState;

    public final VoiceComposerState voiceComposerState;

    public final SessionComposerActions composerActions;

    /**
     * Receives events raised by the panel and is passed to renderPanel unchanged.
     */
    public final Function1 onEvent;

    public final boolean enabled;

    public final Modifier modifier;

    public final boolean expanded;

    /**
     * Changed bits from the first call, reused on every restart.
     */
    public final int changed;

    public RenderPanelComposable(SessionState sessionState, FlowState flowState, VoiceComposerState voiceComposerState, SessionComposerActions composerActions, Function1 onEvent, boolean enabled, Modifier modifier, boolean expanded, int changed) {
        this.sessionState = sessionState;
        this.flowState = flowState;
        this.voiceComposerState = voiceComposerState;
        this.composerActions = composerActions;
        this.onEvent = onEvent;
        this.enabled = enabled;
        this.modifier = modifier;
        this.expanded = expanded;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposerQueue.renderPanel(this.sessionState, this.flowState, this.voiceComposerState, this.composerActions, this.onEvent, this.enabled, this.modifier, this.expanded, composer, flags);
        return Unit.INSTANCE;
    }
}

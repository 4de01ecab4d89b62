/*
 * Captures every argument of one ConversationComposer call so that the composition runtime can run
 * the same call again when it recomposes. invoke takes the composer, recomputes the change flags,
 * and passes all stored fields through unchanged, with the same defaults mask, then returns Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposableCall implements Function2<Object, Object, Object> {

    public final ConversationComposerHostState hostState;

    public final ConversationComposerInput input;

    public final ConversationComposerActions actions;

    public final Modifier modifier;

    public final Object value;

    public final boolean flag;

    public final Boolean optionalFlag;

    public final float amount;

    public final ConversationComposerStyle style;

    public final PanelMode2 panelMode;

    public final ComposerGitHubSourceState gitHubSourceState;

    public final ConversationComposerVoice voice;

    public final ComposableLambdaImpl content;

    /**
     * Change bitmask from the first call; bit 0 is set on it before each replay.
     */
    public final int changed;

    /**
     * Bitmask of the parameters that took their default values, passed back unchanged.
     */
    public final int defaults;

    public ComposableCall(ConversationComposerHostState hostState, ConversationComposerInput input, ConversationComposerActions actions, Modifier modifier, Object value, boolean flag, Boolean optionalFlag, float amount, ConversationComposerStyle style, PanelMode2 panelMode, ComposerGitHubSourceState gitHubSourceState, ConversationComposerVoice voice, ComposableLambdaImpl content, int changed, int defaults) {
        this.hostState = hostState;
        this.input = input;
        this.actions = actions;
        this.modifier = modifier;
        this.value = value;
        this.flag = flag;
        this.optionalFlag = optionalFlag;
        this.amount = amount;
        this.style = style;
        this.panelMode = panelMode;
        this.gitHubSourceState = gitHubSourceState;
        this.voice = voice;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting bit 0 before updateChangedFlags makes the callee treat this as a forced
        // recomposition; the second argument is only cast to Integer and its value is never read.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ConversationComposerKt.ConversationComposer(this.hostState, this.input, this.actions, this.modifier, this.value, this.flag, this.optionalFlag, this.amount, this.style, this.panelMode, this.gitHubSourceState, this.voice, this.content, composer, updatedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}

/*
 * Composable callback that calls renderDetailScreen again with a fixed set of captured arguments.
 * Each invoke takes the composer from its first argument, passes every captured value in
 * constructor order, adds the two adjusted flag masks and returns Unit; the instance holds no
 * state beyond the final fields set once in the constructor.
 */
package app.voice6;

import app.chat.ConversationViewModel;

import app.voice3.ActiveKeyGate;
import app.voice4.VoiceConstants;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class VoiceComposeLambda implements Function2<Object, Object, Object> {
    public final String conversationId;
    public final VoiceHistorySession session;
    public final ConversationViewModel viewModel;
    public final String subtitle;
    public final VoiceConstants constants;
    public final Function0 onAction;
    public final Function1 onValue;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean expanded;
    public final boolean embedded;
    public final ActiveKeyGate keyGate;
    public final Function2 content;
    /**
     * Changed-flag mask captured at creation; invoke sets its lowest bit before handing it on.
     */
    public final int changed;
    /**
     * Defaults mask captured at creation; it goes through updateChangedFlags but is not otherwise
     * altered here.
     */
    public final int defaults;

    public VoiceComposeLambda(String conversationId, VoiceHistorySession voiceHistorySession, ConversationViewModel conversationViewModel, String string, VoiceConstants voiceConstants, Function0 actionCallback, Function1 valueCallback, Modifier modifier, boolean bl, boolean bl2, boolean bl3, ActiveKeyGate keyGate, Function2 function2, int n, int n2) {
        this.conversationId = conversationId;
        this.session = voiceHistorySession;
        this.viewModel = conversationViewModel;
        this.subtitle = string;
        this.constants = voiceConstants;
        this.onAction = actionCallback;
        this.onValue = valueCallback;
        this.modifier = modifier;
        this.enabled = bl;
        this.expanded = bl2;
        this.embedded = bl3;
        this.keyGate = keyGate;
        this.content = function2;
        this.changed = n;
        this.defaults = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        ((Integer) object2).getClass();
        // The cast of the second argument to Integer throws if it is null or not an Integer; its
        // value is otherwise unused. The changed mask then gets bit 0 set, e.g. 4 becomes 5,
        // before updateChangedFlags adjusts it.
        int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int n2 = RecomposeScopeImplKt.updateChangedFlags(this.defaults);
        VoiceHistoryScreenKt.renderDetailScreen(this.conversationId, this.session, this.viewModel, this.subtitle, this.constants, this.onAction, this.onValue, this.modifier, this.enabled, this.expanded, this.embedded, this.keyGate, this.content, composer, n, n2);
        return Unit.INSTANCE;
    }
}

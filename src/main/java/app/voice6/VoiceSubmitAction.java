/*
 * Zero-argument callback that ends the submitting state and, when an active key gate exists,
 * launches a job that saves a record. The job gets the gate, the submitted callback, the
 * navigation, conversation id, title, subtitle and the pinned and archived flags. With a null gate
 * it only resets the state, and this class never runs the callback itself.
 */
package app.voice6;

import app.navigation.NavigationController;
import app.voice3.ActiveKeyGate;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableState;

public final class VoiceSubmitAction implements Function0<Object> {
    public final ActiveKeyGate keyGate;
    public final String title;
    public final String conversationId;
    public final Function0 onSubmitted;
    public final CoroutineScope scope;
    public final MutableState submittingState;
    public final String subtitle;
    public final NavigationController navigation;
    public final boolean pinned;
    public final boolean archived;

    /**
     * Parameter order differs from field order: the three strings arrive as conversation id,
     * title, then subtitle, and the scope and state come before the callback.
     */
    public VoiceSubmitAction(ActiveKeyGate activeKeyGate, CoroutineScope coroutineScope, MutableState mutableState, Function0 actionCallback, NavigationController navigationController, String string, String string2, String string3, boolean bl, boolean bl2) {
        this.keyGate = activeKeyGate;
        this.scope = coroutineScope;
        this.submittingState = mutableState;
        this.onSubmitted = actionCallback;
        this.navigation = navigationController;
        this.conversationId = string;
        this.title = string2;
        this.subtitle = string3;
        this.pinned = bl;
        this.archived = bl2;
    }

    @Override
    public final Object invoke() {
        // The reset comes before the gate check, so the flag turns false even when no job is
        // launched.
        this.submittingState.setValue(Boolean.FALSE);
        ActiveKeyGate activeKeyGate = this.keyGate;
        if (activeKeyGate != null) {
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveRecordJob(activeKeyGate, this.onSubmitted, this.navigation, this.conversationId, this.title, this.subtitle, this.pinned, this.archived, null));
        }
        return Unit.INSTANCE;
    }
}

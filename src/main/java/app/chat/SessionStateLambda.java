/*
 * A launched effect body that clears a group of shared UI states when an audio capture controller
 * is present. Two captured booleans decide whether the clear runs. The states are read and reset
 * through ByteImageComposable.clearStates. It finishes without suspending and returns Unit.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class SessionStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * showAction and forceRefresh are fixed at construction and copied into every fresh instance.
     */
    public final boolean showAction;
    public final boolean forceRefresh;
    /**
     * This holds the AudioCaptureController, and a non-null value is required for the clear to
     * run.
     */
    public final MutableState $sessionState;
    public final MutableState tabState;
    public final MutableState editorState;
    public final MutableState chatState;
    public final MutableState cursorState;
    public final MutableState panelState;
    public final MutableState scrollState;
    public final MutableState ownerState;
    public final MutableState viewState;

    public SessionStateLambda(boolean z, boolean z2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, Continuation continuation) {
        super(2, continuation);
        this.showAction = z;
        this.forceRefresh = z2;
        this.$sessionState = mutableState;
        this.tabState = mutableState2;
        this.editorState = mutableState3;
        this.chatState = mutableState4;
        this.cursorState = mutableState5;
        this.panelState = mutableState6;
        this.scrollState = mutableState7;
        this.ownerState = mutableState8;
        this.viewState = mutableState9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // The invokeSuspend result is discarded and Unit is always returned. This is sound because
        // the body never suspends.
        SessionStateLambda lambda = (SessionStateLambda) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState ownerState = this.ownerState;
        MutableState viewState = this.viewState;
        return new SessionStateLambda(this.showAction, this.forceRefresh, this.$sessionState, this.tabState, this.editorState, this.chatState, this.cursorState, this.panelState, this.scrollState, ownerState, viewState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The clear runs when showAction is false, or when forceRefresh overrides it. Example:
        // with showAction true and forceRefresh false, the clear is skipped even if a controller
        // exists.
        if ((!this.showAction || this.forceRefresh) && ((AudioCaptureController) this.$sessionState.getValue()) != null) {
            MutableState ownerState = this.ownerState;
            MutableState viewState = this.viewState;
            // The argument order differs from the field order: sessionState goes sixth. Keep it
            // aligned with clearStates.
            ByteImageComposable.clearStates(
                this.tabState, this.editorState, this.chatState, this.cursorState, this.panelState, this.$sessionState, this.scrollState, ownerState, viewState);
        }
        // Unit is returned whether or not anything was cleared.
        return Unit.INSTANCE;
    }
}

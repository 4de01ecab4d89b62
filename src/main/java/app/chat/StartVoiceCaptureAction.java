/*
 * Handles a request to start voice capture and reports whether the request was accepted. It goes
 * ahead only when the captured flags allow it and neither the capture state nor the job state
 * holds a value. It then counts the attempt. If microphone permission is granted, it hands a new
 * LaunchAction, built from the shared states and scopes, to the function currently stored in
 * startCallback. Without permission, it records the attempt number and raises a pending-result
 * flag instead.
 */
package app.chat;

import android.content.Context;

import androidx.core.content.ContextCompat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

public final class StartVoiceCaptureAction implements Function0 {
    public final boolean enabled;
    public final boolean busy;
    public final boolean disabled;
    public final Context context;
    public final MutableState captureState;
    public final MutableState jobState;
    public final MutableState attemptCount;
    /**
     * Holds a Function1 that is read on every invoke, so replacing its value changes which starter
     * receives the LaunchAction.
     */
    public final MutableState startCallback;
    public final CoroutineScope scope;
    public final MutableState issueState;
    public final MutableState permissionState;
    public final MutableState pendingState;
    public final MutableState retryState;
    public final MutableState lastSeen;
    public final MutableState lastCount;
    public final CoroutineScope scopeTwo;
    public final MutableState flagState;
    public final MutableState stateTwo;
    public final MutableState errorState;
    public final MutableState pendingResult;

    public StartVoiceCaptureAction(boolean z, boolean z2, boolean z3, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, CoroutineScope coroutineScope, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, CoroutineScope coroutineScope2, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14) {
        this.enabled = z;
        this.busy = z2;
        this.disabled = z3;
        this.context = context;
        this.captureState = mutableState;
        this.jobState = mutableState2;
        this.attemptCount = mutableState3;
        this.startCallback = mutableState4;
        this.scope = coroutineScope;
        this.issueState = mutableState5;
        this.permissionState = mutableState6;
        this.pendingState = mutableState7;
        this.retryState = mutableState8;
        this.lastSeen = mutableState9;
        this.lastCount = mutableState10;
        this.scopeTwo = coroutineScope2;
        this.flagState = mutableState11;
        this.stateTwo = mutableState12;
        this.errorState = mutableState13;
        this.pendingResult = mutableState14;
    }

    @Override
    public final Object invoke() {
        boolean z = false;
        // Any failed check returns false and touches no state; for example, busy being true, or a
        // non-null captureState, skips the counter entirely.
        if (this.enabled && !this.busy && !this.disabled && this.captureState.getValue() == null && this.jobState.getValue() == null) {
            // The count rises before the permission check, so both branches see the new value: 0
            // becomes 1, and a denied request stores 1 in errorState.
            this.attemptCount.setValue(Integer.valueOf(((Number) this.attemptCount.getValue()).intValue() + 1));
            // checkSelfPermission returns 0, which is PERMISSION_GRANTED, when RECORD_AUDIO has
            // been granted.
            if (ContextCompat.checkSelfPermission(this.context, "android.permission.RECORD_AUDIO") == 0) {
                ((Function1) this.startCallback.getValue()).invoke(new LaunchAction(this.enabled, this.busy, this.scope, this.captureState, this.jobState, this.issueState, this.permissionState, this.pendingState, this.retryState, this.lastSeen, this.lastCount, this.scopeTwo, this.flagState, this.stateTwo, 1));
            } else {
                this.errorState.setValue(Integer.valueOf(((Number) this.attemptCount.getValue()).intValue()));
                this.pendingResult.setValue(Boolean.TRUE);
            }
            // True means the request passed the guard, even when permission was missing and no
            // capture started.
            z = true;
        }
        return Boolean.valueOf(z);
    }
}

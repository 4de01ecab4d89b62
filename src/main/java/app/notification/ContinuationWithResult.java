/*
 * Suspended state for AppHelpers.resolveSignInWithTimeout: the saved ActionDispatcher, token and
 * AuthUiState, the resume value and the step label. Resuming records the value and re-enters
 * resolveSignInWithTimeout with itself as continuation, so it continues from the saved label.
 */
package app.notification;

import app.benefits.ActionDispatcher;
import app.network.AppHelpers;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import ui.AuthUiState;

/**
 * <p>Continuation for {@link AppHelpers#resolveSignInWithTimeout}.</p>
 *
 */
public final class ContinuationWithResult extends ContinuationImpl {
    public ActionDispatcher action;
    public String token;
    public AuthUiState authState;
    public Object value;
    public int label;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Sign bit marks a resume.
        this.label |= Integer.MIN_VALUE;
        return AppHelpers.resolveSignInWithTimeout(null, null, null, 0L, null, this);
    }

    public ContinuationWithResult(Continuation continuation) {
        super(continuation);
    }
}

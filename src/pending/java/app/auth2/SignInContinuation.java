package app.auth2;

import app.camera.tasks.QbotSupport;

/**
 * Continuation state for a suspending call; label tracks where it resumes.
 */
public final class SignInContinuation extends bc.c_2 {
    public Object result;
    public int label;

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumed call so the callee reads saved state rather than
        // starting over.
        this.label |= Integer.MIN_VALUE;
        return QbotSupport.awaitStableFlag(null, null, null, null, this);
    }

    public SignInContinuation(Zb.d_2 continuation) {
        super(continuation);
    }
}

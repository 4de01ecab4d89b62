package network.handler;

import errors.AuthError;
import resume.ResumeLambda;
import session.SessionController;

import android.os.Looper;

/**
 * Shared default behind Handler2.DEFAULT_HANDLER; bind does nothing.
 */
public final class DefaultHandler implements Handler2 {

    @Override
    public final void bind(Looper looper, ResumeLambda resume) {
    }

    /**
     * Returns null when there is no payload; otherwise an AuthError of kind 27 wrapping a
     * RetryException with code 6001.
     */
    @Override
    public final AuthError createError(EventDispatcher dispatcher, SessionController controller) {
        if(controller.payload == null) {
            return null;
        }

        RetryException error = new RetryException(new ResumeContinuation(), 6001);
        return new AuthError(27, error);
    }

    /**
     * Returns 1 with a payload and 0 without, matching createError's null check.
     */
    @Override
    public final int getStatus(SessionController controller) {
        byte status;
        if(controller.payload != null) {
            status = 1;
        } else {
            status = 0;
        }

        return status;
    }
}

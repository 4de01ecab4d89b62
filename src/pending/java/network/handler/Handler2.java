package network.handler;

import errors.AuthError;
import resume.ResumeLambda;
import session.SessionController;

import android.os.Looper;

/**
 * <p>Handler interface.</p>
 * 
 */
public abstract interface Handler2 {
    /**
     * <p>Default handler instance.</p>
     */
    public static final DefaultHandler DEFAULT_HANDLER = new DefaultHandler();

    /**
     * Optional lifecycle hook; the default does nothing.
     */
    default void onInit() {
    }

    /**
     * Required; DefaultHandler gives an empty body.
     */
    void bind(Looper looper, ResumeLambda resume);

    /**
     * Implementations may return null when there is nothing to report.
     */
    AuthError createError(EventDispatcher dispatcher, SessionController controller);

    /**
     * Optional release hook; the default does nothing.
     */
    default void onRelease() {
    }

    /**
     * <p>Returns handler status.</p>
     * 
     * @param controller session controller
     * @return {@code 1} if the controller carries a payload, {@code 0} otherwise
     */
    int getStatus(SessionController controller);
}

package network.handler;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.common.Format;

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
    void bind(Looper looper, PlayerId resume);

    /**
     * Implementations may return null when there is nothing to report.
     */
    DrmSession createError(EventDispatcher dispatcher, Format controller);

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
    int getStatus(Format controller);
}

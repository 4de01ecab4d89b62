package network.handler;

import androidx.media3.exoplayer.drm.DrmSession;

/**
 * <p>Extension of IOException with statusCode field.</p>
 * 
 */
public final class RetryException extends DrmSession.DrmSessionException {
    /**
     * Status code given by the creator; DefaultHandler uses 6001.
     */
    public final int statusCode;

    /**
     * <p>Creates an IOException with cause and error code</p>
     * 
     * @param cause exception
     * @param statusCode error code
     */
    public RetryException(Throwable cause, int statusCode) {
        // The cause becomes the IOException cause, so getCause returns it.
        super(cause, statusCode);
        this.statusCode = statusCode;
    }
}

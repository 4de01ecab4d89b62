/*
 * Handler2 that treats every DRM-protected format as unsupported. bind does nothing; getStatus
 * reports 1 when a Format carries DRM init data and 0 otherwise; createError returns an
 * error-state session for such formats and null for clear ones.
 */
package network.handler;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.common.Format;

import android.os.Looper;
import androidx.media3.exoplayer.drm.ErrorStateDrmSession;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

public final class DefaultHandler implements Handler2 {

    @Override
    public final void bind(Looper looper, PlayerId resume) {
    }

    @Override
    public final DrmSession createError(EventDispatcher dispatcher, Format controller) {
        // Formats with no drmInitData need no session.
        if(controller.drmInitData == null) {
            return null;
        }

        RetryException error = new RetryException(new UnsupportedDrmException(1), 6001);
        // The session starts in the error state and reports this RetryException to its users.
        return new ErrorStateDrmSession(error);
    }

    @Override
    public final int getStatus(Format controller) {
        byte status;
        // Example: a Format with drmInitData gives 1, a clear Format gives 0.
        if(controller.drmInitData != null) {
            status = 1;
        } else {
            status = 0;
        }

        return status;
    }
}

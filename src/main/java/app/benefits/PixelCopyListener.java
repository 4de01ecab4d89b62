/*
 * Completion callback for a PixelCopy request. It clears the in-flight flag and logs the result
 * code with the bitmap's allocation size. It then resumes the waiting coroutine with the bitmap on
 * success or null on any failure code.
 */
package app.benefits;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import java.util.concurrent.atomic.AtomicBoolean;

import app.diagnostics.AppLogger;
import app.core2.HashCombiner;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CancellableContinuation;

// Callback
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final AtomicBoolean inFlight;

    public final Bitmap bitmap;

    public final CancellableContinuation continuation;

    public PixelCopyListener(AtomicBoolean atomicBoolean, Bitmap bitmap, CancellableContinuation cancellableContinuation) {
        this.inFlight = atomicBoolean;
        this.bitmap = bitmap;
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        // The flag is cleared before anything else, so it drops even when the continuation is no
        // longer active.
        this.inFlight.set(false);

        Bitmap candidate = this.bitmap;
        // The allocation size is the backing buffer size, which can exceed width times height
        // times bytes per pixel for a reused bitmap.
        int allocationBytes = candidate.getAllocationByteCount();

        String message = "BenefitsCenter preview_capture result=" + copyResult + " bytes=" + allocationBytes;

        if (StringsKt.startsWith(message, "technical_event ", false)
                || StringsKt.startsWith(message, "technical_telemetry ", false)
                || StringsKt.startsWith(message, "telemetry stage=debug_upload_blocked ", false)) {
        }

        AppLogger.INSTANCE.info("Acme.App", message, null);

        CancellableContinuation continuation = this.continuation;
        // An inactive continuation, cancelled or already resumed, is skipped, so resumeWith is
        // never called on it.
        if (continuation.isActive()) {
            Bitmap resultBitmap;
            // PixelCopy.SUCCESS is 0. Any other code, such as a timeout or an invalid source,
            // yields null, even though the bitmap was logged above.
            if (copyResult != 0) {
                resultBitmap = null;
            } else {
                resultBitmap = candidate;
            }
            continuation.resumeWith(resultBitmap);
        }
    }
}

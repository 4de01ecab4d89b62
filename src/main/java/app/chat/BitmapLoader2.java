/*
 * Coroutine body that turns a byte array into a Bitmap at the captured sample size. It first
 * decodes the bytes directly as an image; if that yields null, it reads the bytes as UTF-8 text,
 * base64-decodes that text and decodes the result at the same sample size. It returns the Bitmap,
 * or null when both routes fail.
 */
package app.chat;

import android.graphics.Bitmap;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class BitmapLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte[] bytes;
    public final int sampleSize;

    public BitmapLoader2(byte[] bytes, int sampleSize, Continuation continuation) {
        super(2, continuation);
        this.bytes = bytes;
        this.sampleSize = sampleSize;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((BitmapLoader2) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // Only the bytes reference and sample size are carried into the new instance bound to the
        // continuation; invoke runs that copy.
        return new BitmapLoader2(this.bytes, this.sampleSize, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        final int sampleSize = this.sampleSize;
        final byte[] bytes = this.bytes;
        final Bitmap decodeSampledBitmap = ArtifactRenderer.decodeSampledBitmap(sampleSize, bytes);
        if (decodeSampledBitmap != null) {
            return decodeSampledBitmap;
        }
        // Fall back to treating the bytes as base64-encoded image text.
        final byte[] decodeBase64Image = ArtifactRenderer.decodeBase64Image(new String(bytes, Charsets.UTF_8));
        // When the text yields no base64 bytes, the loader stops here with null and makes no
        // second decode attempt.
        if (decodeBase64Image == null) {
            return null;
        }
        return ArtifactRenderer.decodeSampledBitmap(sampleSize, decodeBase64Image);
    }
}

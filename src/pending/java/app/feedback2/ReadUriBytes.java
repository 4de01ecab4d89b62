package app.feedback2;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Coroutine body that reads all bytes behind a content uri, returning null when the resolver gives
 * no stream.
 */
public final class ReadUriBytes extends bc.i_2 implements jc.n_2 {
    public Object L$0;
    public final Context $context;

    public ReadUriBytes(Context context, Zb.d_2 continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Uri uri = (Uri) value;
        // Each call builds a fresh instance holding the uri, so one instance is never reused
        // across runs.
        return ((ReadUriBytes) k((Zb.d_2) continuation, uri)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        ReadUriBytes lambda = new ReadUriBytes(this.$context, continuation);
        lambda.L$0 = value;
        return lambda;
    }

    @Override
    public final Object n(Object result) {
        try {
            V6.g_2.H(result);
            Uri uri = (Uri) this.L$0;
            // openInputStream may return null for some providers; that case yields null rather
            // than an exception.
            InputStream stream = this.$context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                byte[] bytes;
                try {
                    bytes = app.sellerel.H_2.M(stream);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // Closes the stream on failure while keeping the original throwable as the
                        // primary error.
                        g6.b_2.e(stream, th);
                    }
                }
                stream.close();
                return bytes;
            }
            return null;
        } catch (Throwable th) {
            // Errors, including checked IO exceptions, reach the caller unwrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

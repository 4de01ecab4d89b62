/*
 * Suspend lambda that reads the whole content of a Uri through the Context's ContentResolver and
 * returns the bytes, or null when the resolver returns no stream. The stream is closed on both
 * success and failure, and any error is rethrown unchecked.
 */
package app.feedback2;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

public final class ReadUriBytes extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final Context $context;

    public ReadUriBytes(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Uri uri = (Uri) value;
        // A new instance for each call, built by create, keeps each run's uri in its own L$0.
        return ((ReadUriBytes) create(uri, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ReadUriBytes lambda = new ReadUriBytes(this.$context, continuation);
        lambda.L$0 = value;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Throws if the lambda was resumed with a failure instead of a value.
            ResultKt.throwOnFailure(result);
            Uri uri = (Uri) this.L$0;
            InputStream stream = this.$context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                byte[] bytes;
                try {
                    // readBytes reads to the end of the stream, so the whole content is held in
                    // memory at once.
                    bytes = kotlin.io.ByteStreamsKt.readBytes(stream);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(stream, th);
                    }
                }
                stream.close();
                return bytes;
            }
            // No stream means no bytes. Unlike ReadAttachmentBytes, there is no cached-file
            // fallback.
            return null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

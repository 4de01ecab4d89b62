/*
 * Suspend lambda that loads the bytes of a RecordingAttachment. It opens the attachment's uri
 * through the ContentResolver and reads it fully. If the resolver gives no stream, it reads the
 * cached file instead, and it returns null when neither is available. Errors raised while opening
 * or reading are rethrown rather than turned into null.
 */
package app.feedback2;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;

public final class ReadAttachmentBytes extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final Context $context;

    public ReadAttachmentBytes(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        RecordingAttachment attachment = (RecordingAttachment) value;
        // Each call builds a fresh instance through create, so concurrent calls do not share L$0.
        return ((ReadAttachmentBytes) create(attachment, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ReadAttachmentBytes lambda = new ReadAttachmentBytes(this.$context, continuation);
        // The attachment is held in L$0 until invokeSuspend casts it back.
        lambda.L$0 = value;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            RecordingAttachment attachment = (RecordingAttachment) this.L$0;
            File readableFile = null;
            // Only a null stream reaches the cache fallback. An exception thrown by
            // openInputStream skips the fallback and propagates.
            InputStream stream = this.$context.getContentResolver().openInputStream(attachment.getUri());
            if (stream != null) {
                byte[] bytes;
                try {
                    bytes = kotlin.io.ByteStreamsKt.readBytes(stream);
                } catch (Throwable th) {
                    // On a read failure the stream is closed with the error attached before it is
                    // rethrown. On success it is closed explicitly below.
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(stream, th);
                    }
                }
                stream.close();
                return bytes;
            } else {
                // Fall back to the cached copy when the uri cannot be opened.
                String cachePath = attachment.getCachePath();
                // A null cache path, or a file that does not exist on disk, gives null.
                if (cachePath != null) {
                    File candidate = new File(cachePath);
                    if (candidate.exists()) {
                        readableFile = candidate;
                    }
                    File file = readableFile;
                    if (file != null) {
                        return FilesKt.readBytes(file);
                    }
                }
                return null;
            }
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

/*
 * A coroutine body that copies an artifact's local file into a content URI and returns the number
 * of bytes written as a Long. It opens the destination through the Context's ContentResolver in
 * mode wt and streams the file across with an 8192-byte buffer. Both streams are closed on success
 * and on failure. Any failure, including a missing destination stream, leaves invokeSuspend as the
 * original throwable.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.OutputStream;

import kotlin.ResultKt;
import kotlin.io.ByteStreamsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveArtifactTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;
    public final PendingArtifactDownload artifact;

    public SaveArtifactTask(Context context, Uri uri, PendingArtifactDownload artifact, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
        this.artifact = artifact;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // Mode wt opens for writing with truncation, so an existing longer file at the URI
            // keeps no trailing bytes.
            OutputStream outputStreamOpenOutputStream = this.context.getContentResolver().openOutputStream(this.uri, "wt");
            // openOutputStream can return null. That case becomes an IllegalStateException with a
            // readable message rather than a later NullPointerException.
            if (outputStreamOpenOutputStream == null) {
                throw new IllegalStateException("artifact save target unavailable");
            }
            long jCopyStream;
            try {
                FileInputStream fileInputStream = new FileInputStream(this.artifact.getFile());
                try {
                    // If copying throws, closeFinally closes the input and attaches any close
                    // failure to the original error instead of replacing it. On success the input
                    // is closed before the output.
                    jCopyStream = ByteStreamsKt.copyTo(fileInputStream, outputStreamOpenOutputStream, 8192);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileInputStream, th);
                    throw th;
                }
                fileInputStream.close();
            } catch (Throwable th) {
                CloseableKt.closeFinally(outputStreamOpenOutputStream, th);
                throw th;
            }
            outputStreamOpenOutputStream.close();
            // The byte count from copyTo becomes the coroutine's result.
            return new Long(jCopyStream);
        } catch (Throwable th) {
            // sneakyThrow rethrows the caught throwable itself, so checked exceptions such as
            // IOException pass through unwrapped.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Builds a fresh instance through create and runs it immediately, returning its Long
        // result.
        return ((SaveArtifactTask) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Uri uri = this.uri;
        return new SaveArtifactTask(this.context, uri, this.artifact, continuation);
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Suspend lambda that extracts a thumbnail Bitmap from a recording attachment's video. It reads
 * the frame at time 0 with MediaMetadataRetriever, using the cached file when that file exists and
 * the attachment's uri otherwise. It closes the retriever and any file stream whatever the
 * outcome. Any Exception during extraction yields null, and other Throwables are rethrown.
 */
package app.feedback2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VideoThumbnailLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordingAttachment $attachment;
    public final Context $context;

    public VideoThumbnailLoader(RecordingAttachment recordingAttachment, Context context, Continuation continuation) {
        super(2, continuation);
        this.$attachment = recordingAttachment;
        this.$context = context;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        CoroutineScope scope = (CoroutineScope) value;
        return ((VideoThumbnailLoader) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a new instance carrying the same attachment and context.
        return new VideoThumbnailLoader(this.$attachment, this.$context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // This check sits outside the inner try, so a failed resume is rethrown rather than
            // turned into null.
            ResultKt.throwOnFailure(result);
            try {
                // The retriever is handled as AutoCloseable so that the same close helper releases
                // it on both paths.
                AutoCloseable closeable = (AutoCloseable) new MediaMetadataRetriever();
                RecordingAttachment attachment = this.$attachment;
                Context context = this.$context;
                Bitmap bitmap;
                try {
                    MediaMetadataRetriever retriever = (MediaMetadataRetriever) closeable;
                    // Prefer the cached file when it is available, else read from the uri.
                    File file = attachment.getCachePath() != null && new File(attachment.getCachePath()).exists() ? new File(attachment.getCachePath()) : null;
                    // A null cache path, or a file that is absent on disk, sends extraction to the
                    // uri.
                    if (file == null) {
                        retriever.setDataSource(context, attachment.getUri());
                        bitmap = retriever.getFrameAtTime(0L, 2);
                    } else {
                        FileInputStream stream = new FileInputStream(file);
                        try {
                            // The retriever reads through the stream's file descriptor, so the
                            // stream is closed only after getFrameAtTime returns.
                            retriever.setDataSource(stream.getFD());
                            bitmap = retriever.getFrameAtTime(0L, 2);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                // On failure the stream is closed with the error attached, and
                                // then the outer handler closes the retriever.
                                CloseableKt.closeFinally(stream, th);
                            }
                        }
                        stream.close();
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        kotlin.jdk7.AutoCloseableKt.closeFinally(closeable, th);
                    }
                }
                // On the success path, closing here releases the retriever before the bitmap is
                // returned.
                kotlin.jdk7.AutoCloseableKt.closeFinally(closeable, null);
                return bitmap;
            } catch (Exception e) {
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

/*
 * Logs, once per coroutine run, how an image atlas load went during an upload in a conversation.
 * It holds the painter's load state, a source bitmap and an image bitmap captured at construction,
 * and create copies all three into a fresh instance for each run. An error state is reported with
 * its throwable. Any other state logs a warning only when a source bitmap exists but the image
 * bitmap is null.
 */
package app.chat;

import android.graphics.Bitmap;
import app.diagnostics.AppLogger;
import coil.compose.AsyncImagePainter;
import androidx.compose.ui.graphics.ImageBitmap;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AtlasLoadLogger extends SuspendLambda implements Function2<CoroutineScope, Continuation, Object> {
    public final AsyncImagePainter.State $atlasLoadResult;
    public final Bitmap $atlasSource;
    public final ImageBitmap $atlasSize;

    public AtlasLoadLogger(AsyncImagePainter.State atlasLoadResult, Bitmap bitmap, ImageBitmap bitmapImage, Continuation continuation) {
        super(2, continuation);
        this.$atlasLoadResult = atlasLoadResult;
        this.$atlasSource = bitmap;
        this.$atlasSize = bitmapImage;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AtlasLoadLogger(this.$atlasLoadResult, this.$atlasSource, this.$atlasSize, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((AtlasLoadLogger) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Rethrows if the run was resumed with a failure; the body has no suspension points, so it
        // finishes in a single step.
        ResultKt.throwOnFailure(obj);
        AsyncImagePainter.State atlasLoadResult = this.$atlasLoadResult;
        // Only the Error state carries a throwable to report; loading and success states fall
        // through to the size check.
        if (atlasLoadResult instanceof AsyncImagePainter.State.Error) {
            Throwable th = ((AsyncImagePainter.State.Error) atlasLoadResult).getResult().getThrowable();
            AppLogger.INSTANCE.getLogger().report("Alnevio.App", "conversation_uploading_atlas_load_failed", th);
        } else {
            Bitmap bitmap = this.$atlasSource;
            // Example: a 512 by 256 source with a null image bitmap logs width=512 height=256; a
            // null source logs nothing, whatever the image bitmap is.
            if (bitmap != null && this.$atlasSize == null) {
                AppLogger.INSTANCE.warnApp("conversation_uploading_atlas_invalid_size width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());
            }
        }
        return unit;
    }
}

/*
 * Suspend lambda that decodes the thumbnail with QbotItemViews.decodeBitmap and wraps a non-null
 * Bitmap in an AndroidImageBitmap, returning null when decoding yields nothing. invoke makes a
 * copy through create and runs it at once, returning whatever the body returns.
 */
package app.cytalio;

import android.graphics.Bitmap;

import androidx.compose.ui.graphics.AndroidImageBitmap;
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ThumbnailBitmapLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QbotArtifactThumbnail thumbnail;

    public ThumbnailBitmapLoader2(QbotArtifactThumbnail thumbnail, Continuation completion) {
        super(2, completion);
        this.thumbnail = thumbnail;
    }

    @Override
    public final Object invoke(Object p1, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) p1;
        return ((ThumbnailBitmapLoader2) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        // The scope argument is dropped, and only thumbnail is carried into the copy.
        return new ThumbnailBitmapLoader2(this.thumbnail, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Decoding runs in whatever context the caller's scope provides, since this body does not
        // switch dispatcher.
        Bitmap decoded = QbotItemViews.decodeBitmap(this.thumbnail);
        Object image = null;
        // A null decode leaves image null, so the caller receives null instead of an ImageBitmap.
        if (decoded != null) {
            Bitmap bitmap = decoded;
            AndroidImageBitmap imageBitmap = new AndroidImageBitmap(bitmap);
            image = imageBitmap;
        }
        return image;
    }
}

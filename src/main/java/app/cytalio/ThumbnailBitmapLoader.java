/*
 * Decodes a captured artifact thumbnail into a Compose image bitmap, as a coroutine body. invoke
 * creates a copy bound to the given continuation and returns invokeSuspend's result directly.
 * Callers get either an AndroidImageBitmap wrapping the decoded Bitmap or null.
 */
package app.cytalio;

import android.graphics.Bitmap;
import androidx.compose.ui.graphics.AndroidImageBitmap;
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ThumbnailBitmapLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QbotArtifactThumbnail thumbnail;

    public ThumbnailBitmapLoader(QbotArtifactThumbnail thumbnail, Continuation completion) {
        super(2, completion);
        this.thumbnail = thumbnail;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        CoroutineScope scope = (CoroutineScope) arg1;
        return ((ThumbnailBitmapLoader) create(scope, (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ThumbnailBitmapLoader(this.thumbnail, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, before any decoding starts.
        ResultKt.throwOnFailure(obj);
        Bitmap bitmap = QbotItemViews.decodeBitmap(this.thumbnail);
        // When decodeBitmap yields null, null is returned rather than an empty image, so callers
        // must handle a thumbnail that could not be decoded.
        if (bitmap != null) {
            return new AndroidImageBitmap(bitmap);
        }
        return null;
    }
}

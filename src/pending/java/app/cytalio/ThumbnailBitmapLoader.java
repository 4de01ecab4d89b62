package app.cytalio;

import android.graphics.Bitmap;
import app.graphics.BitmapImage;
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda producing a BitmapImage for a thumbnail, or null when decoding yields no bitmap.
 */
public final class ThumbnailBitmapLoader extends bc.i_2 implements Function2 {
    public final QbotArtifactThumbnail thumbnail;

    public ThumbnailBitmapLoader(QbotArtifactThumbnail thumbnail, Continuation completion) {
        super(2, completion);
        this.thumbnail = thumbnail;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        CoroutineScope scope = (CoroutineScope) arg1;
        // A fresh instance is built per invocation, so the thumbnail captured here is the only
        // state carried over.
        return ((ThumbnailBitmapLoader) k((Continuation) arg2, scope)).n(Unit.INSTANCE);
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        return new ThumbnailBitmapLoader(this.thumbnail, continuation);
    }

    @Override
    public final Object n(Object obj) {
        // Rethrows a failure passed in as the resume result before any decoding starts.
        V6.g_2.H(obj);
        Bitmap bitmap = QbotItemViews.decodeThumbnail(this.thumbnail);
        if (bitmap != null) {
            return new BitmapImage(bitmap);
        }
        return null;
    }
}

/*
 * Runs decodeBitmap on the captured thumbnail as a two-argument suspend lambda. invoke clones
 * through create and returns the decode result directly, since invokeSuspend has no suspension
 * point.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ArtifactThumbnailSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final QbotArtifactThumbnail thumbnail;

    public ArtifactThumbnailSuspend(final QbotArtifactThumbnail thumbnail, final Continuation continuation) {
        super(2, continuation);
        this.thumbnail = thumbnail;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        final CoroutineScope scope = (CoroutineScope) value;
        return ((ArtifactThumbnailSuspend) create(scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        // Copies only the thumbnail; the scope argument plays no part in the new instance.
        return new ArtifactThumbnailSuspend(thumbnail, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, so decodeBitmap runs only on success.
        ResultKt.throwOnFailure(result);
        return QbotItemViews.decodeBitmap(thumbnail);
    }
}

/*
 * Decodes a Qbot artifact thumbnail as a coroutine body. invoke builds a fresh copy through create
 * and runs it, and invokeSuspend returns what decodeBitmap gives for the captured thumbnail.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ArtifactThumbnailLoadSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final QbotArtifactThumbnail thumbnail;

    public ArtifactThumbnailLoadSuspend(final QbotArtifactThumbnail thumbnail, final Continuation continuation) {
        super(2, continuation);
        this.thumbnail = thumbnail;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        final CoroutineScope scope = (CoroutineScope) value;
        // A new instance per call keeps each run's continuation separate; the scope is cast but
        // not kept.
        return ((ArtifactThumbnailLoadSuspend) create(scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        return new ArtifactThumbnailLoadSuspend(thumbnail, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the exception if the body is started with a failed result, before any decoding.
        ResultKt.throwOnFailure(result);
        final Object thumb = QbotItemViews.decodeBitmap(thumbnail);
        return thumb;
    }
}

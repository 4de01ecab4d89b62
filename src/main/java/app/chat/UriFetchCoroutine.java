/*
 * Suspend lambda that fetches the artifact for a draft image's URI through an ArtifactFetcher.
 */
package app.chat;

import android.net.Uri;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UriFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArtifactFetcher source;
    public final ConversationImageDraft request;

    public UriFetchCoroutine(ArtifactFetcher source, ConversationImageDraft draft, Continuation continuation) {
        super(2, continuation);
        this.source = source;
        this.request = draft;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Each invoke builds a fresh instance through create, so every run starts in its own
        // instance while sharing the captured source and draft.
        return ((UriFetchCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UriFetchCoroutine(this.source, this.request, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result holds a failure, before the fetch starts.
        ResultKt.throwOnFailure(result);
        Uri u = this.request.getUri();
        // Returns the result of fetchArtifact as is, including a suspension marker if it returns
        // one.
        return this.source.fetchArtifact(u);
    }
}

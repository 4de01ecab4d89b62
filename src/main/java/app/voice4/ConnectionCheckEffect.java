/*
 * Coroutine body that fetches the artifact behind a conversation image draft and returns what
 * fetchArtifact returns. It uses an ArtifactFetcher built on the catalog service's app context.
 * invoke builds a fresh copy bound to the given continuation and runs it, so one instance can be
 * launched repeatedly.
 */
package app.voice4;

import app.chat.ArtifactFetcher;
import app.chat.ConversationImageDraft;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ConnectionCheckEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VoiceCatalogService service;
    public final ConversationImageDraft imageDraft;

    public ConnectionCheckEffect(VoiceCatalogService voiceCatalogService, ConversationImageDraft conversationImageDraft, Continuation continuation) {
        super(2, continuation);
        this.service = voiceCatalogService;
        this.imageDraft = conversationImageDraft;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((ConnectionCheckEffect) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ConnectionCheckEffect(this.service, this.imageDraft, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ArtifactFetcher artifactFetcher;
        // Rethrows if the resumed value carries a failure, before any fetch starts.
        ResultKt.throwOnFailure(result);
        // A new fetcher is created on each run, and nothing is cached between runs.
        artifactFetcher = new ArtifactFetcher(this.service.getAppContext());
        return artifactFetcher.fetchArtifact(this.imageDraft.getUri());
    }
}

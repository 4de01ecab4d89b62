package app.chat;

import android.net.Uri;

/**
 * Coroutine body that fetches the artifact for the draft's URI through the given fetcher.
 */
public final class UriFetchCoroutine extends bc.i_2 implements jc.n_2 {
    public final ArtifactFetcher source;
    public final ConversationImageDraft request;

    public UriFetchCoroutine(ArtifactFetcher source, ConversationImageDraft draft, Zb.d_2 continuation) {
        super(2, continuation);
        this.source = source;
        this.request = draft;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Bd.B_2 coroutineScope = (Bd.B_2) scope;
        // Builds a fresh instance bound to the continuation, then runs it with Unit.
        return ((UriFetchCoroutine) k((Zb.d_2) continuation, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        return new UriFetchCoroutine(this.source, this.request, continuation);
    }

    @Override
    public final Object n(Object result) {
        // Rethrows if the resume value is a failure before doing any work.
        V6.g_2.H(result);
        Uri u = this.request.uri;
        // Returns the fetch result directly; the body has no suspension point of its own.
        return this.source.fetchArtifact(u);
    }
}

/*
 * A coroutine body that looks up a cached avatar file. It first resolves a file URL from the
 * stored url and file name. It then asks the QbotAvatarCache for a matching cached file, keyed by
 * mime type, file name and the extra string.
 */
package app.cytalio;

public final class FindCachedAvatarCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String url;
    public final String fileName;
    public final QbotAvatarCache store;
    public final String mime;
    public final String extra;

    public FindCachedAvatarCoroutine(final String url, final String fileName, final QbotAvatarCache store, final String mime, final String extra, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.url = url;
        this.fileName = fileName;
        this.store = store;
        this.mime = mime;
        this.extra = extra;
    }

    @Override
    public final Object invoke(final Object o, final Object p3) {
        // invoke creates a new instance bound to the given continuation and runs it with Unit, so
        // each launch starts from a clean state.
        return ((FindCachedAvatarCoroutine)this.create((kotlinx.coroutines.CoroutineScope)o, (kotlin.coroutines.Continuation)p3)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new FindCachedAvatarCoroutine(this.url, this.fileName, this.store, this.mime, this.extra, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        kotlin.ResultKt.throwOnFailure(o);
        final String fetchFileUrl = fileio.CloseUtils.fetchFileUrl(this.url, this.fileName);
        // When no file URL can be resolved, the coroutine returns null without touching the cache,
        // so callers must handle a null result.
        if (fetchFileUrl == null) {
            return null;
        }
        final String mime = this.mime;
        final String extra = this.extra;
        // The argument order is mime, fileName, extra, then the resolved URL, which differs from
        // the constructor's order. Take care to keep it when editing.
        return this.store.findCachedFile(mime, this.fileName, extra, fetchFileUrl);
    }
}

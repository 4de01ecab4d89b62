/*
 * A coroutine body that removes one cached avatar from the cache directory of a QbotAvatarCache.
 * It turns the file name into a scoped key and keeps the part after the last colon as the on-disk
 * name, then deletes that path.
 */
package app.cytalio;

import java.io.File;

public final class DeleteAvatarCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final QbotAvatarCache store;
    public final String fileName;

    public DeleteAvatarCoroutine(final QbotAvatarCache store, final String fileName, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.store = store;
        this.fileName = fileName;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Each invoke builds a fresh copy through create and starts it with Unit, so a stored
        // instance can be launched more than once.
        return ((DeleteAvatarCoroutine)this.create((kotlinx.coroutines.CoroutineScope)o, (kotlin.coroutines.Continuation)o2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new DeleteAvatarCoroutine(this.store, this.fileName, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // If the coroutine was resumed with a failure, that failure is rethrown here before any
        // file work.
        kotlin.ResultKt.throwOnFailure(o);
        final QbotAvatarCache store = this.store;
        final String key = app.sellerel.AgentUiUtils.buildScopedKey("avatar", this.fileName);
        // substringAfterLast keeps the text after the final ':' of the key; a key "a:b:c" gives
        // "c". If the key has no colon, the whole key is used as the name.
        final File file = new File(store.cacheDir, kotlin.text.StringsKt.substringAfterLast(key, ':', key));
        // A missing file is not an error and the body returns Unit. deleteRecursively also removes
        // a directory's contents, and only a failed delete of an existing path throws.
        if (file.exists() && !kotlin.io.FilesKt.deleteRecursively(file)) {
            throw new IllegalStateException("QBot avatar cleanup failed");
        }
        return kotlin.Unit.INSTANCE;
    }
}

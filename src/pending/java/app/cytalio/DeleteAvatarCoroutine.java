package app.cytalio;

import java.io.File;

/**
 * Deletes the cached avatar file or directory for one file name.
 */
public final class DeleteAvatarCoroutine extends coroutines.SuspendLambda implements functions.Function2 {
    public final QbotAvatarCache store;
    public final String fileName;

    public DeleteAvatarCoroutine(final QbotAvatarCache store, final String fileName, final continuations.Continuation continuation) {
        super(2, continuation);
        this.store = store;
        this.fileName = fileName;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((DeleteAvatarCoroutine)this.create((continuations.Continuation)o2, (scopes.CoroutineScope)o)).invokeSuspend(core.Unit.INSTANCE);
    }

    @Override
    public final continuations.Continuation create(final continuations.Continuation continuation, final Object o) {
        return new DeleteAvatarCoroutine(this.store, this.fileName, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        results.ResultKt.throwOnFailure(o);
        final QbotAvatarCache store = this.store;
        final String key = app.sellerel.AgentUiUtils.buildScopedKey("avatar", this.fileName);
        // The file name under cacheDir is the part of the scoped key after its last colon, or the
        // whole key when there is no colon.
        final File file = new File(store.cacheDir, text.StringUtils.substringAfterLast(key, ':', key));
        // A missing file counts as done; only a failed delete of an existing file throws.
        if (file.exists() && !fs.FileUtil.deleteRecursively(file)) {
            throw new IllegalStateException("QBot avatar cleanup failed");
        }
        return core.Unit.INSTANCE;
    }
}

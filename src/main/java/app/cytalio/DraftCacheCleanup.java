/*
 * Deletes everything stored for one draft. The coroutine body first removes each preference whose
 * key starts with the scoped draft key plus a colon. It then deletes the matching file or
 * directory under the store's cache directory. invoke creates a fresh instance bound to the given
 * continuation and runs it at once.
 */
package app.cytalio;

import java.io.File;

import app.diagnostics.EncryptedPrefsStore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;
import app.sellerel.AgentUiUtils;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class DraftCacheCleanup extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final String draftKey;
    public final DraftStore cacheHolder;

    public DraftCacheCleanup(String str, DraftStore qbotEditRepository, Continuation javaContinuation) {
        super(2, javaContinuation);
        this.draftKey = str;
        this.cacheHolder = qbotEditRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        File cachedFile;
        ResultKt.throwOnFailure(result);
        String draftKey = AgentUiUtils.buildScopedKey("qbot.draft.v1", this.draftKey);
        DraftStore cacheHolder = this.cacheHolder;
        EncryptedPrefsStore encryptedPrefsStore = cacheHolder.preferences;
        // The trailing colon keeps the match exact: with scoped key "a" the prefix is "a:", so a
        // key like "ab:x" is left alone. Each matching key is removed with its own removeCommit
        // call.
        for (Object key : encryptedPrefsStore.keysWithPrefix(draftKey + ":")) {
            encryptedPrefsStore.removeCommit((String) key);
        }
        // The cached file is named after the part of the key behind ':'.
        cachedFile = new File(cacheHolder.cacheDir, StringsKt.substringAfter(draftKey, ':', draftKey));
        if (cachedFile.exists()) {
            // deleteRecursively returns false if anything under the path remains. In that case the
            // coroutine ends with IllegalStateException, after the preference entries have already
            // been removed.
            if (!FilesKt.deleteRecursively(cachedFile)) {
                throw new IllegalStateException("Check failed.");
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DraftCacheCleanup) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DraftCacheCleanup(this.draftKey, this.cacheHolder, continuation);
    }
}

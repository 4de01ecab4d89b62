/*
 * Adds up the size in bytes of the filtered files under an attachment cache directory, as a
 * coroutine body. invoke builds a fresh job for the given continuation and runs it at once.
 * invokeSuspend sums the file lengths while holding the cache's lock and returns the total as a
 * Long.
 */
package app.cytalio;

import java.io.File;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.io.FileUtil;
import kotlin.ResultKt;
import app.sequences.FileIterator;
import app.sequences.FileSequence;
import app.sequences.Sequences;
import app.ui3.SwitchLambda2;

public final class CacheSizeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AttachmentCache store;

    public CacheSizeJob(AttachmentCache attachmentCache, Continuation continuation) {
        super(2, continuation);
        this.store = attachmentCache;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheSizeJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheSizeJob(this.store, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AttachmentCache attachmentCache = this.store;
        Long l10 = null;
        // While this block runs, no other block that synchronizes on the same lock can run, so the
        // walk does not interleave with those blocks.
        synchronized (attachmentCache.lock) {
            FileSequence files = Sequences.filter(FileUtil.walk(attachmentCache.cacheDir), new SwitchLambda2(25));
            long j = 0;
            FileIterator fileIterator = new FileIterator(files);
            while (fileIterator.hasNext()) {
                // File.length gives 0 for an entry that is gone. For example, files of 100 and 250
                // bytes give 350, and an empty directory gives 0.
                j += ((File) fileIterator.next()).length();
            }
            l10 = new Long(j);
        }
        return l10;
    }
}

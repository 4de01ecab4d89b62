/*
 * Suspend block that totals, in bytes, the lengths of entries under the artifact temp store's
 * root. It walks the tree top-down and keeps only the entries that the TextFormatter(9) filter
 * accepts. invoke makes a fresh copy through create and runs it at once. A missing root or any
 * exception yields 0.
 */
package app.cache2;

import java.io.File;

import app.diagnostics.AppLogger;
import app.diagnostics.TextFormatter;
import java.util.Iterator;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineScope;

public final class ArtifactSizeLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArtifactTempStore store;

    public ArtifactSizeLambda(ArtifactTempStore diskStore, Continuation continuation) {
        super(2, continuation);
        this.store = diskStore;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ArtifactSizeLambda) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ArtifactSizeLambda(store, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ArtifactTempStore diskStore = store;
        ResultKt.throwOnFailure(obj);
        long size = 0L;
        try {
            // A root that does not exist skips the walk and leaves size at 0.
            if (diskStore.rootDir.exists()) {
                Sequence files = SequencesKt.filter(FilesKt.walkTopDown(diskStore.rootDir), (kotlin.jvm.functions.Function1) new TextFormatter(9));
                Iterator iterator = files.iterator();
                long total = 0L;
                while (iterator.hasNext()) {
                    total += ((File) iterator.next()).length();
                }
                // size is assigned only after the loop finishes, so an exception part-way discards
                // the partial total. For example, 300 bytes counted before a failure still give 0.
                size = total;
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.warnCache(e, "Failed to compute artifact temp size");
        }
        // Boxed because invokeSuspend returns Object.
        return new Long(size);
    }
}

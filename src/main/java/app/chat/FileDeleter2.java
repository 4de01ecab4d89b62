/*
 * Coroutine body that deletes each file in a captured list. invoke builds a fresh copy through
 * create, bound to the given continuation, and runs it at once; the list itself is only read.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.io.File;
import java.util.List;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class FileDeleter2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<File> $files;

    public FileDeleter2(List list, Continuation continuation) {
        super(2, continuation);
        this.$files = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((FileDeleter2) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FileDeleter2(this.$files, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any file is touched.
        ResultKt.throwOnFailure(obj);
        for (File delete : this.$files) {
            // File.delete returns false instead of throwing when it cannot remove a file, and that
            // result is not checked here, so the loop moves on to the next file.
            delete.delete();
        }
        return Unit.INSTANCE;
    }
}

/*
 * A suspend lambda that deletes one captured file and returns whether that worked. Each invoke
 * builds a fresh instance through create and runs it at once.
 */
package app.cytalio;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteFileAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $file;

    public DeleteFileAction(File file, Continuation continuation) {
        super(2, continuation);
        this.$file = file;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        CoroutineScope coroutineScope = (CoroutineScope) o;
        return ((DeleteFileAction) create(coroutineScope, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteFileAction(this.$file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // File.delete reports failure, such as a file that does not exist or a non-empty
        // directory, by returning false instead of throwing. The result is returned boxed.
        return this.$file.delete();
    }
}

/*
 * Yields a captured File from a suspend lambda whose first argument is a String.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class FileReadSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final File file;

    public FileReadSuspend(final File file, final Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Throws ClassCastException if the first argument is neither a String nor null.
        final String path = (String) value;
        return ((FileReadSuspend) create(path, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        // Only the file carries over to the copy; the string given to invoke has no effect on the
        // result.
        return new FileReadSuspend(this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return this.file;
    }
}

/*
 * A suspend function of a string that completes at once with the file captured at construction. It
 * never suspends and ignores the string.
 */
package app.cytalio;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Resolves to the captured file regardless of the given string.
 */
public final class FileLoadAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public FileLoadAction(File file, Continuation c) {
        super(2, c);
        this.file = file;
    }

    public final File file;

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument must be a String, or this cast throws ClassCastException.
        java.lang.String str = (java.lang.String) p1;
        Continuation continuation = (Continuation) p2;
        // Each call builds a fresh copy through create and runs its body with Unit.
        return ((FileLoadAction) create(str, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FileLoadAction(file, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before the file is returned.
        ResultKt.throwOnFailure(result);
        return file;
    }
}

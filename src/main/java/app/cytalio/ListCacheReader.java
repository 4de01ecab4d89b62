/*
 * Coroutine body that runs a cache-reading block and turns ordinary failures into a null result
 * with a warning log.
 */
package app.cytalio;

import app.diagnostics.AppLogger;
import java.util.concurrent.CancellationException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ListCacheReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 block;

    public ListCacheReader(Function0 block, Continuation completion) {
        super(2, completion);
        this.block = block;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        // The value the block returns becomes the coroutine's result.
        return ((ListCacheReader) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ListCacheReader(this.block, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            return this.block.invoke();
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            AppLogger.INSTANCE.warnCache(null, "qbot list_cache=read_failed");
            return null;
        }
    }
}

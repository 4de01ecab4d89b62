package app.chat;

import app.core.VoidResult;
import app.coroutine.Completion;
import app.coroutine.frames.SuspendBlock;
import app.functions.PairCallback;
import app.functions.ValueCallback2;
import app.results.ResultChecks;
import app.tasks.TaskScope;

/**
 * This reports the captured enabled flag to the callback once per run.
 */
public final class CallbackInvokerCoroutine extends SuspendBlock implements PairCallback {
    public final ValueCallback2 $callback;
    public final boolean $enabled;

    public CallbackInvokerCoroutine(Completion completion, ValueCallback2 callback, boolean enabled) {
        super(2, completion);
        this.$callback = callback;
        this.$enabled = enabled;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CallbackInvokerCoroutine) create((Completion) completion, (TaskScope) scope)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Completion create(Completion completion, Object value) {
        return new CallbackInvokerCoroutine(completion, this.$callback, this.$enabled);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        ValueCallback2 callback = this.$callback;
        // A null callback makes the run a no-op.
        if (callback != null) {
            callback.invoke(Boolean.valueOf(this.$enabled));
        }
        return VoidResult.INSTANCE;
    }
}

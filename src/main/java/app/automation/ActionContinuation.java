/*
 * Keeps the resume state for a suspending call on SuspendDispatcher. When the awaited result
 * arrives, invokeSuspend stores it in input, sets the resumed mark in flags and re-enters the
 * dispatcher's invokeSuspend with this continuation, passing null as the first argument.
 */
package app.automation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.coroutine.SuspendDispatcher;

public final class ActionContinuation extends ContinuationImpl {
    public final SuspendDispatcher handler;
    public Object input;
    public int flags;

    public ActionContinuation(SuspendDispatcher dispatcher, Continuation continuation) {
        super(continuation);
        this.handler = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The sign bit marks a resumed call
        this.flags |= Integer.MIN_VALUE;
        return this.handler.invokeSuspend(null, this);
    }
}

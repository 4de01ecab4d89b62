/*
 * Runs one of two jobs, picked by an integer kind given at construction, using two untyped
 * arguments. Kind 0 waits on a Future without being interrupted and passes the outcome to a
 * FutureCallback. Kind 1 resumes a coroutine continuation with Unit on the given dispatcher,
 * without dispatching again. Any other kind returns without doing anything, and toString builds a
 * custom string only for kind 0.
 */
package app.runnable.dispatch;

import com.google.common.util.concurrent.FutureCallback;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.Unit;

import network.protocol.Preconditions;

import app.parcel2.ToStringHelper;

import requests.RequestQueue;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class TaskDispatcher implements Runnable {
    public final int taskKind;
    public Object firstArg;
    public final Object secondArg;

    public TaskDispatcher(Object first, int kind, Object second) {
        this.taskKind = kind;
        this.firstArg = first;
        this.secondArg = second;
    }

    // Overload whose first argument is stored as secondArg.
    public TaskDispatcher(Object second, Object first, boolean swapped, int kind) {
        this.taskKind = kind;
        this.secondArg = second;
        this.firstArg = first;
    }


    @Override
    public final void run() {
        Object obj;
        switch (this.taskKind) {
            case 0: {
                Future future = (Future) this.firstArg;
                FutureCallback entry = (FutureCallback) this.secondArg;
                try {
                    // An ExecutionException is unwrapped so the callback receives the future's own
                    // failure. Any other Throwable, including a cancellation, is passed on
                    // unchanged.
                    obj = Preconditions.getUninterruptibly(future);
                } catch (ExecutionException e) {
                    entry.onFailure(e.getCause());
                    return;
                } catch (Throwable failure) {
                    entry.onFailure(failure);
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback
                // itself is not sent back into onFailure.
                entry.onSuccess(obj);
                return;
            }
            // firstArg must be a CancellableContinuation and secondArg a CoroutineDispatcher,
            // otherwise the casts throw ClassCastException.
            case 1: {
                ((CancellableContinuation) this.firstArg).resumeUndispatched((CoroutineDispatcher) this.secondArg, Unit.INSTANCE);
                return;
            }
            // Kinds 2-24 and the default (kotlinx.coroutines' dispatch worker, Play services' connections,
            // sign-in, measurement and tasks, the UT, Orange and EVO SDKs, tcrash, a font callback) are
            // libraries' internals: TaskDispatcher_library.java (pending).
            default: {
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.taskKind) {
            case 0: {
                ToStringHelper helper = new ToStringHelper(TaskDispatcher.class.getSimpleName());
                FutureCallback entry = (FutureCallback) this.secondArg;
                // Append the entry as an unnamed value to the helper's chain.
                RequestQueue valueHolder = new RequestQueue(17, false);
                ((RequestQueue) helper.holder).next = valueHolder;
                // Moving holder to the new node keeps it at the tail, so a later append links
                // after this entry.
                helper.holder = valueHolder;
                valueHolder.value = entry;
                return helper.toString();
            }
            default: {
                return super.toString();
            }
        }
    }
}

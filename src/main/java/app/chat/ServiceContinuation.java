/*
 * A Kotlin continuation for SessionController.continueWith.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {
    public final SessionController service;
    public SessionController owner;
    /**
     * The owner and timestamp fields keep that method's locals alive across a suspension.
     */
    public long timestamp;
    public Object value;
    public int flags;

    public ServiceContinuation(SessionController sessionController, ContinuationImpl continuation) {
        super(continuation);
        this.service = sessionController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Setting the sign bit marks a resume, so continueWith reads its state from here and
        // ignores its null and false arguments.
        this.flags |= Integer.MIN_VALUE;
        return this.service.continueWith(null, false, this);
    }
}

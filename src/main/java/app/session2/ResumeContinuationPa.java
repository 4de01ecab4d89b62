/*
 * Continuation frame for AsrRepositoryImpl.syncSession, reached through a static form that takes
 * the final owner as its first argument. It also holds a Ticket, a repository and one untyped
 * slot.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationPa extends ContinuationImpl {
    public Ticket ticket;
    public Object result;
    public AsrRepositoryImpl repository;
    public Object extra;
    public int label;
    public final AsrRepositoryImpl owner;

    public ResumeContinuationPa(AsrRepositoryImpl asrRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = asrRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The low bits of label are kept.
        this.label |= Integer.MIN_VALUE;
        return AsrRepositoryImpl.syncSession(this.owner, null, null, this);
    }
}

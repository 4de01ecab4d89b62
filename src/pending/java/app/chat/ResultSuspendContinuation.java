package app.chat;

import app.model.CacheEntryStore;
import app.model.VmResourceRequest;

/**
 * Suspend state for TurnCopyJob2.processRequest.
 */
public final class ResultSuspendContinuation extends bc.c_2 {

    public Object holder;
    public CacheEntryStore progressSink;
    public VmResourceRequest sourceRecord;
    public Kd.e_2 sourceRequest;
    public Object result;
    public int state;

    public ResultSuspendContinuation(final Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(final Object object) {
        result = object;
        // The sign bit marks a resume for the callee.
        state |= Integer.MIN_VALUE;
        final Object access$processRequest = TurnCopyJob2.processRequest(null, null, null, null, this);
        // The suspension marker must go back unchanged so the caller suspends too.
        if (access$processRequest == ac.a_2.COROUTINE_SUSPENDED) {
            return access$processRequest;
        }
        // Any other value is wrapped in a Result-style holder before it is returned.
        return new Vb.m_2(access$processRequest);
    }
}

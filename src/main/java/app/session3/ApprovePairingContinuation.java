/*
 * Frame through which AnalyticsTracker.approvePairing suspends and resumes. Its public fields are
 * slots for the values that the call carries across a suspension.
 */
package app.session3;

import app.account.AccountApi;
import app.telemetry.AnalyticsTracker;
import app.model.ConversationWindowBudget;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApprovePairingContinuation extends ContinuationImpl {
    public AccountApi api;
    public String registration;
    public ConversationWindowBudget apiKey;
    public Object cursor;
    public Object key;
    public Object snapshot;
    public String filters;
    public boolean label;
    public int details;
    public int mimeType;
    public Object response;
    public int state;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.response = $result;
        // ORing in Integer.MIN_VALUE marks the frame as resuming and keeps the lower bits that
        // record where to continue. The response field holds the value that the awaited call
        // delivered.
        this.state |= Integer.MIN_VALUE;
        return AnalyticsTracker.approvePairing(null, null, null, false, false, this);
    }

    public ApprovePairingContinuation(Continuation continuation) {
        super(continuation);
    }
}

/*
 * Suspension frame for CredentialSnapshot.resume, keeping a CredentialSnapshot and a
 * VoiceCatalogService across the suspension along with the resumed result and step label.
 */
package app.voice6;

import app.voice4.VoiceCatalogService;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public CredentialSnapshot stateSource;
    public VoiceCatalogService stateMachine;
    public Object result;
    public int label;
    public final CredentialSnapshot owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Re-enters resume on the owning snapshot with this frame and returns its result
        // unchanged.
        return this.owner.resume(this);
    }

    public StateContinuation(CredentialSnapshot owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
}

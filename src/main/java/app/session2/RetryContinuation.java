/*
 * Resumption frame for AuthRepository.exchangeDeviceToken that keeps the device token credentials,
 * a string and a service access context across a suspension.
 */
package app.session2;

import app.model.DeviceTokenCredentials;
import app.model.ServiceAccessContext;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public AuthRepository L$0;
    /**
     * The credentials and access context are saved so exchangeDeviceToken can keep using them
     * after it resumes.
     */
    public DeviceTokenCredentials L$1;
    public String L$2;
    public ServiceAccessContext L$3;
    public int label;
    public Object result;
    public final AuthRepository this$0;

    public RetryContinuation(AuthRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit makes exchangeDeviceToken treat this frame as resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.exchangeDeviceToken(null, this);
    }
}

/*
 * Holds the suspended state of ApiClient.requestWithRetry between resumptions. invokeSuspend
 * stores the resumed value and re-enters that method with this object, which carries its saved
 * locals.
 */
package app.feedback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CaptchaState extends ContinuationImpl {
    public boolean isFinal;
    public ApiClient owner;
    public Object payload;
    public Object fileName;
    public Object sessionToken;
    public final ApiClient host;
    public Object result;
    public int stateLabel;

    public CaptchaState(ApiClient outer, Continuation continuation) {
        super(continuation);
        this.host = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this object as a resumption, so the re-entered method
        // continues from its saved label.
        this.stateLabel |= Integer.MIN_VALUE;
        return this.host.requestWithRetry(null, false, false, null, this);
    }
}

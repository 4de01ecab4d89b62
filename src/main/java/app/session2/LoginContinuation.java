/*
 * Resumption frame for DemoSessionRepository.loginUser that keeps a repository reference and two
 * strings across a suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginContinuation extends ContinuationImpl {
    public DemoSessionRepository L$0;
    /**
     * The two strings are locals of loginUser that must survive the suspension.
     */
    public String L$1;
    public String L$2;
    public int label;
    public Object result;
    public final DemoSessionRepository this$0;

    public LoginContinuation(DemoSessionRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this frame as a resumption for loginUser.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loginUser(null, null, this);
    }
}

/*
 * Suspended state of AccountDeletionViewModel.runDeletionSideEffect, keeping a saved email, the
 * resumed result and the label. On resume it stores the result, sets the label's sign bit and
 * re-enters that method with itself.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginContinuation extends ContinuationImpl {

    public String email;
    public Object result;
    public int label;
    public final AccountDeletionViewModel repository;

    public LoginContinuation(AccountDeletionViewModel accountDeletionViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.repository = accountDeletionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        Object resultData = this.repository.runDeletionSideEffect(null, null, this);
        return resultData;
    }
}

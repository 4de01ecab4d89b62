/*
 * Holds the suspended state of AccountDeletionViewModel.deleteAccount: the resumed result, the
 * label, and saved key, value and store slots. On resume it records the result, sets the label's
 * sign bit and calls deleteAccount again with itself.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthContinuation extends ContinuationImpl {

    public final AccountDeletionViewModel repository;
    public Object result;
    public int label;

    public String key;
    public String value;
    public AccountDeletionViewModel store;

    public AuthContinuation(AccountDeletionViewModel accountDeletionViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.repository = accountDeletionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        Object accountDeletion = this.repository.deleteAccount(null, this);
        return accountDeletion;
    }
}

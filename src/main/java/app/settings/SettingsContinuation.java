/*
 * Suspended state of AccountDeletionViewModel.sendCode, with a saved service slot, the resumed
 * result and the label. On resume it stores the result, sets the label's sign bit and calls
 * sendCode(false, this).
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsContinuation extends ContinuationImpl {

    public AccountDeletionViewModel service;
    public Object result;
    public int label;
    public final AccountDeletionViewModel repository;

    public SettingsContinuation(AccountDeletionViewModel accountDeletionViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.repository = accountDeletionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        Object accountDeletion = this.repository.sendCode(false, this);
        return accountDeletion;
    }
}

/*
 * Resumption frame for DeviceSettingsStore.checkRemoteAllowed, holding the saved store, the result
 * and the state label between suspensions. On resume it records the result, sets the label's top
 * bit and calls checkRemoteAllowed again with itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public DeviceSettingsStore savedStore;
    public Object result;
    public int label;
    public final DeviceSettingsStore repository;

    public RepositoryContinuation(DeviceSettingsStore repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return repository.checkRemoteAllowed(this);
    }
}

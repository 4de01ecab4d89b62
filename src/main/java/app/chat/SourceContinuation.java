/*
 * Resumption frame for DeviceSettingsStore.saveSettings. Besides the result and label, it keeps a
 * saved store, a settings request, a done flag and three int counters across suspensions. On
 * resume it records the result, sets the label's top bit and calls saveSettings with null, false
 * and itself.
 */
package app.chat;

import app.model.DeviceSettingsRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceContinuation extends ContinuationImpl {
    public DeviceSettingsStore savedStore;
    public DeviceSettingsRequest document;
    public boolean isDone;
    public int stage;
    public int step;
    public int attempt;
    public Object result;
    public int label;
    public final DeviceSettingsStore repository;

    public SourceContinuation(DeviceSettingsStore repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return repository.saveSettings(null, false, this);
    }
}

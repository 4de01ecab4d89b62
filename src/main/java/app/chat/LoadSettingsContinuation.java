/*
 * Continuation frame for DeviceSettingsStore.loadSettings, with slots for a store and an index. On
 * resume it records the result, marks the label and calls loadSettings on owner again with this
 * frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSettingsContinuation extends ContinuationImpl {
    public DeviceSettingsStore savedStore;
    public int savedIndex;
    public Object result;
    public int label;
    public final DeviceSettingsStore owner;

    public LoadSettingsContinuation(DeviceSettingsStore owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSettings(this);
    }
}

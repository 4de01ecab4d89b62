package app.chat;

import app.coroutine.frames.ContinuationFrame;

/**
 * This holds the state that loadSettings saves across a suspension.
 */
public final class LoadSettingsContinuation extends ContinuationFrame {
    public DeviceSettingsStore savedStore;
    public int savedIndex;
    public Object result;
    public int label;
    public final DeviceSettingsStore owner;

    public LoadSettingsContinuation(DeviceSettingsStore owner, ContinuationFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-entering loadSettings with this frame resumes it from the saved label and fields.
        return this.owner.loadSettings(this);
    }
}

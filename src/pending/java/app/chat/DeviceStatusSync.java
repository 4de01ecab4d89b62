package app.chat;

import bc.i_2;
import Zb.d_2;
import jc.n_2;
import Bd.B_2;
import V6.g_2;
import app.ui3.SettingsUpdateLambda;
import Vb.r_2;

/**
 * Coroutine body that reports to the home composer whether a voice operation is pending.
 */
public final class DeviceStatusSync extends i_2 implements n_2 {
    public final NewTaskComposingExtras $this_syncDeviceStatusToHomeComposer;
    public final boolean $force;
    public final ConversationComposerHostState $host;
    public final VoiceRecordingController $device;

    public DeviceStatusSync(NewTaskComposingExtras newTaskComposingExtras, boolean force, ConversationComposerHostState host, VoiceRecordingController device, d_2 continuation) {
        super(2, continuation);
        this.$this_syncDeviceStatusToHomeComposer = newTaskComposingExtras;
        this.$force = force;
        this.$host = host;
        this.$device = device;
    }

    @Override
    public final Object n(Object obj) {
        boolean z;
        g_2.H(obj);
        HomeComposerBinding homeComposerBinding = this.$this_syncDeviceStatusToHomeComposer.homeComposer;
        // With no home composer bound nothing is reported.
        if (homeComposerBinding != null) {
            SettingsUpdateLambda settingsUpdateLambda = homeComposerBinding.onOperationPendingChange;
            // Pending when forced, when the host's voice state is not idle, or when the device
            // reports a non-null, non-idle status; otherwise false.
            if (this.$force) {
                z = true;
            } else if (this.$host.voiceInputState != VoiceInputState.Idle) {
                z = true;
            } else if (this.$device != null) {
                VoiceInputState status = this.$device.getStatus();
                z = status != null && status != VoiceInputState.Idle;
            } else {
                z = false;
            }
            settingsUpdateLambda.invoke(Boolean.valueOf(z));
        }
        return r_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        B_2 coroutineScope = (B_2) obj;
        DeviceStatusSync deviceStatusSync = (DeviceStatusSync) k((d_2) obj2, coroutineScope);
        r_2 unit = r_2.a;
        // Runs synchronously and always returns unit, ignoring the body's result.
        deviceStatusSync.n(unit);
        return unit;
    }

    @Override
    public final d_2 k(d_2 continuation, Object obj) {
        return new DeviceStatusSync(this.$this_syncDeviceStatusToHomeComposer, this.$force, this.$host, this.$device, continuation);
    }
}

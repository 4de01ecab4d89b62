/*
 * A coroutine body that tells the bound home composer, if there is one, whether an operation is
 * pending. It does so by calling the composer's pending-change callback with a single Boolean. The
 * flag is true when force is set, when the host's voice input state is not Idle, or when the
 * device's status is non-null and not Idle; otherwise it is false. Each run goes through create,
 * which copies the four captured values into a new instance.
 */
package app.chat;

import app.ui3.SettingsUpdateLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeviceStatusSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConversationDraftBindings $this_syncDeviceStatusToHomeComposer;
    public final boolean $force;
    public final ConversationComposerHostState $host;
    public final VoiceRecordingController $device;

    public DeviceStatusSync(ConversationDraftBindings newTaskComposingExtras, boolean force, ConversationComposerHostState host, VoiceRecordingController device, Continuation continuation) {
        super(2, continuation);
        this.$this_syncDeviceStatusToHomeComposer = newTaskComposingExtras;
        this.$force = force;
        this.$host = host;
        this.$device = device;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        ResultKt.throwOnFailure(obj);
        HomeComposerBinding homeComposerBinding = this.$this_syncDeviceStatusToHomeComposer.getHomeComposer();
        // With no home composer bound, nothing is reported and the body simply returns Unit.
        if (homeComposerBinding != null) {
            kotlin.jvm.functions.Function1 settingsUpdateLambda = homeComposerBinding.getOnOperationPendingChange();
            // Checks run in order and stop at the first true: force wins without reading any
            // state, and the device is consulted only when the host is Idle. A null host state is
            // not Idle and yields true. A null device or a null device status yields false.
            if (this.$force) {
                z = true;
            } else if (this.$host.getVoiceInputState() != VoiceInputState.Idle) {
                z = true;
            } else if (this.$device != null) {
                VoiceInputState status = this.$device.getStatus();
                z = status != null && status != VoiceInputState.Idle;
            } else {
                z = false;
            }
            settingsUpdateLambda.invoke(Boolean.valueOf(z));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        DeviceStatusSync deviceStatusSync = (DeviceStatusSync) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body runs at once on the new instance and never suspends; invoke returns Unit
        // whatever invokeSuspend returns.
        deviceStatusSync.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeviceStatusSync(this.$this_syncDeviceStatusToHomeComposer, this.$force, this.$host, this.$device, continuation);
    }
}

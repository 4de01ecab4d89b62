/*
 * Captures every argument of DeviceEditContent and replays the call with the Composer given to
 * invoke, returning Unit. The arguments are the column scope, the device, its name and id, status
 * flags, a retry count, five callbacks and two editor state holders.
 */
package app.chat;

import com.alnevio.mobile.domain.entities.RemoteDevice;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda that calls DeviceEditContent again on recomposition.
 */
public final class DeviceConnectLambda implements Function2 {
    public final ColumnScope session;
    public final RemoteDevice device;
    public final String deviceName;
    public final String deviceId;
    public final boolean isOnline;
    /**
     * Boxed and nullable; null is forwarded as is.
     */
    public final Integer retryCount;
    public final boolean isSecure;
    public final boolean isPaired;
    public final boolean isActive;
    public final Function1 onConnect;
    public final Function1 onDisconnect;
    public final Function0 onError;
    public final Function0 onSuccess;
    public final Function0 onCancel;
    public final DeviceEditorVisibility hostState;
    public final DeviceEditorRemoteControl connectState;
    /**
     * Changed bits from the original call; invoke ORs in 1 and passes the result through
     * updateChangedFlags.
     */
    public final int changedBits;

    public DeviceConnectLambda(ColumnScope session, RemoteDevice device, String deviceName, String deviceId, boolean isOnline, Integer retryCount, boolean isSecure, boolean isPaired, boolean isActive, Function1 onConnect, Function1 onDisconnect, Function0 onError, Function0 onSuccess, Function0 onCancel, DeviceEditorVisibility hostState, DeviceEditorRemoteControl connectState, int changedBits) {
        this.session = session;
        this.device = device;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.isOnline = isOnline;
        this.retryCount = retryCount;
        this.isSecure = isSecure;
        this.isPaired = isPaired;
        this.isActive = isActive;
        this.onConnect = onConnect;
        this.onDisconnect = onDisconnect;
        this.onError = onError;
        this.onSuccess = onSuccess;
        this.onCancel = onCancel;
        this.hostState = hostState;
        this.connectState = connectState;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        // Argument order must match DeviceEditContent exactly. Several neighbours share a type:
        // three booleans in a row, two Function1 and three Function0. A swap among them would
        // still compile but would route the wrong flag or callback.
        DeviceScreens.DeviceEditContent(this.session, this.device, this.deviceName, this.deviceId, this.isOnline, this.retryCount, this.isSecure, this.isPaired, this.isActive, this.onConnect, this.onDisconnect, this.onError, this.onSuccess, this.onCancel, this.hostState, this.connectState, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), 0);
        return Unit.INSTANCE;
    }
}

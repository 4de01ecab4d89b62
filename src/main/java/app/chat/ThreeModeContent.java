/*
 * A restartable composable body that renders one of three screens from values captured at
 * construction, sharing a set of untyped fields among them. Each constructor fixes kind. Kind 0
 * draws a mode section through ComposeRenderers.renderModeSection, kind 1 shows the device QR
 * dialog through DeviceQrComposablesKt.showDeviceQrDialog, and kind 2 draws the drawer body
 * through NavigationDrawerContent.DrawerBody. invoke switches on kind, casts each field back to
 * what that constructor stored, and passes the composer on with fresh flags.
 */
package app.chat;

import app.model.AuthenticatedUser;
import app.model.ConversationMode;
import app.settings.DeviceQrComposablesKt;
import app.settings.NavigationDrawerContent;
import app.settings.SettingsViewModel;
import com.alnevio.mobile.features.settings.DeviceRemoteConfigPayload;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ThreeModeContent implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object data;
    public final Object text;
    public final Object label;
    public final Object payload;
    public final Object count;
    public final boolean flag;
    public final Function0 onClick;

    /**
     * Mode-section values: data holds the list, text the ConversationMode and flag isSending.
     * label holds the Function1, onClick holds onToggle, payload holds onDismiss and count holds
     * the Modifier. The changed argument is not kept.
     */
    public ThreeModeContent(List session, ConversationMode currentMode, boolean isSending,
                            Function1 onModeChange, Function0 onToggle,
                            Function0 onDismiss, Modifier onAttachDeviceQr,
                            int changed) {
        this.kind = 0;
        this.data = session;
        this.text = currentMode;
        this.flag = isSending;
        this.label = onModeChange;
        this.onClick = onToggle;
        this.payload = onDismiss;
        this.count = onAttachDeviceQr;
    }

    /**
     * QR dialog values: data holds the user, text the userId and label the authToken. payload
     * holds the DeviceRemoteConfigPayload, count the Integer, flag configChain and onClick
     * onConfirm.
     */
    public ThreeModeContent(AuthenticatedUser info, String userId, String authToken,
                            DeviceRemoteConfigPayload deviceId, Integer deviceName,
                            boolean configChain, Function0 onConfirm,
                            int changed) {
        this.kind = 1;
        this.data = info;
        this.text = userId;
        this.label = authToken;
        this.payload = deviceId;
        this.count = deviceName;
        this.flag = configChain;
        this.onClick = onConfirm;
    }

    /**
     * Drawer values take other slots than their names suggest. text holds activeCount, label holds
     * onMenuExpandedChange, count holds renderTrigger, onClick holds onStartSession and payload
     * holds onCreatePlan, while flag holds menuExpanded.
     */
    public ThreeModeContent(SettingsViewModel vm, boolean menuExpanded,
                            Function1 onMenuExpandedChange,
                            Integer activeCount,
                            Function1 renderTrigger,
                            Function0 onStartSession,
                            Function0 onCreatePlan,
                            int changed) {
        this.kind = 2;
        this.data = vm;
        this.flag = menuExpanded;
        this.label = onMenuExpandedChange;
        this.text = activeCount;
        this.count = renderTrigger;
        this.onClick = onStartSession;
        this.payload = onCreatePlan;
    }

    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();

        // Each branch's casts must mirror its constructor's choice of fields; changing one side
        // alone throws ClassCastException at composition. Any kind besides 0 and 1 reaches the
        // drawer branch, and only the third constructor produces one.
        switch (this.kind) {
            case 0: {
                List session = (List) this.data;
                ConversationMode currentMode = (ConversationMode) this.text;
                boolean isSending = this.flag;
                Function1 onModeChange = (Function1) this.label;
                Function0 onToggle = this.onClick;
                Function0 onDismiss = (Function0) this.payload;
                Modifier onAttachDeviceQr = (Modifier) this.count;
                int y = RecomposeScopeImplKt.updateChangedFlags(1);
                ComposeRenderers.renderModeSection(session, currentMode, isSending, onModeChange, onToggle, onDismiss, onAttachDeviceQr, c, y);
                break;
            }
            case 1: {
                AuthenticatedUser info = (AuthenticatedUser) this.data;
                String userId = (String) this.text;
                String authToken = (String) this.label;
                DeviceRemoteConfigPayload deviceId = (DeviceRemoteConfigPayload) this.payload;
                Integer deviceName = (Integer) this.count;
                boolean configChain = this.flag;
                Function0 onConfirm = this.onClick;
                int y = RecomposeScopeImplKt.updateChangedFlags(1);
                DeviceQrComposablesKt.showDeviceQrDialog(info, userId, authToken, deviceId, deviceName, configChain, onConfirm, c, y);
                break;
            }
            default: {
                SettingsViewModel vm = (SettingsViewModel) this.data;
                boolean menuExpanded = this.flag;
                Function1 onMenuExpandedChange = (Function1) this.label;
                Integer activeCount = (Integer) this.text;
                Function1 renderTrigger = (Function1) this.count;
                Function0 onStartSession = this.onClick;
                Function0 onCreatePlan = (Function0) this.payload;
                int y = RecomposeScopeImplKt.updateChangedFlags(1);
                NavigationDrawerContent.DrawerBody(vm, menuExpanded, onMenuExpandedChange, activeCount, renderTrigger, onStartSession, onCreatePlan, c, y);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

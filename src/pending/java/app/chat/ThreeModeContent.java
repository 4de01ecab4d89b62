package app.chat;

import app.model.AuthenticatedUser;
import app.model.ConversationMode;
import app.settings.DeviceQrComposablesKt;
import app.settings.NavigationDrawerContent;
import app.settings.SettingsViewModel;
import com.alnevio.mobile.features.settings.DeviceRemoteConfigPayload;
import java.util.List;

/**
 * Composable lambda that shares its slots across three layouts: 0 is the mode section, 1 the
 * device QR dialog, any other value the navigation drawer body. Slot contents differ per kind.
 */
public final class ThreeModeContent implements jc.n_2 {
    public final int kind;
    public final Object data;
    public final Object text;
    public final Object label;
    public final Object payload;
    public final Object count;
    public final boolean flag;
    public final jc.a_2 onClick;

    public ThreeModeContent(List session, ConversationMode currentMode, boolean isSending,
                            jc.k_2 onModeChange, jc.a_2 onToggle,
                            jc.a_2 onDismiss, a1.r_2 onAttachDeviceQr,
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
     * The fields here are not the same slots as in the other constructors, for example text holds
     * userId. Keep the casts in invoke aligned with each constructor.
     */
    public ThreeModeContent(AuthenticatedUser info, String userId, String authToken,
                            DeviceRemoteConfigPayload deviceId, Integer deviceName,
                            boolean configChain, jc.a_2 onConfirm,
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

    public ThreeModeContent(SettingsViewModel vm, boolean menuExpanded,
                            jc.k_2 onMenuExpandedChange,
                            Integer activeCount,
                            jc.k_2 renderTrigger,
                            jc.a_2 onStartSession,
                            jc.a_2 onCreatePlan,
                            int changed) {
        // In this variant text holds activeCount and count holds renderTrigger, the reverse of
        // what the names suggest.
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
        O0.p_2 c = (O0.p_2) composer;
        ((Integer) changed).intValue();

        // kind is fixed by the constructor, so each cast below matches what that constructor
        // stored. Kind 2 reaches the default branch.
        switch (this.kind) {
            case 0: {
                List session = (List) this.data;
                ConversationMode currentMode = (ConversationMode) this.text;
                boolean isSending = this.flag;
                jc.k_2 onModeChange = (jc.k_2) this.label;
                jc.a_2 onToggle = this.onClick;
                jc.a_2 onDismiss = (jc.a_2) this.payload;
                a1.r_2 onAttachDeviceQr = (a1.r_2) this.count;
                int y = O0.b_2.K(1);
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
                jc.a_2 onConfirm = this.onClick;
                int y = O0.b_2.K(1);
                DeviceQrComposablesKt.showDeviceQrDialog(info, userId, authToken, deviceId, deviceName, configChain, onConfirm, c, y);
                break;
            }
            default: {
                SettingsViewModel vm = (SettingsViewModel) this.data;
                boolean menuExpanded = this.flag;
                jc.k_2 onMenuExpandedChange = (jc.k_2) this.label;
                Integer activeCount = (Integer) this.text;
                jc.k_2 renderTrigger = (jc.k_2) this.count;
                jc.a_2 onStartSession = this.onClick;
                jc.a_2 onCreatePlan = (jc.a_2) this.payload;
                int y = O0.b_2.K(1);
                NavigationDrawerContent.DrawerBody(vm, menuExpanded, onMenuExpandedChange, activeCount, renderTrigger, onStartSession, onCreatePlan, c, y);
                break;
            }
        }
        return Vb.r_2.a;
    }
}

package app.cytalio;

import app.automation.AutomationPlan;
import app.automation.AutomationSource2;
import app.automation.AutomationTask;
import app.chat.BotSchedule;
import app.chat.DeviceScreens;
import app.sellerel.AgentUiUtils;
import app.model.EnvironmentType;

/**
 * Three composables share the fields. Each constructor sets the selector and the types stored in
 * item, detail, extra and callback.
 */
public final class MessageActionRunner implements jc.Function2 {
    public final int $primaryField;
    public final Object item;
    public final boolean selected;
    public final Object detail;
    public final boolean enabled;
    public final Object extra;
    /**
     * callback is held as the common supertype because it is a Function0 for selectors 0 and 1 and
     * a k_2 for selector 2.
     */
    public final Vb.c_2 callback;

    /**
     * Selector 2 is the automation row, with callback as k_2. The trailing int is ignored.
     */
    public MessageActionRunner(AutomationPlan automationPlan, AutomationSource2 automationSource2, AutomationTask automationTask, boolean z, boolean z2, jc.k_2 onChange, int i) {
        this.$primaryField = 2;
        this.item = automationPlan;
        this.detail = automationSource2;
        this.extra = automationTask;
        this.selected = z;
        this.enabled = z2;
        this.callback = onChange;
    }

    @Override // jc.Function2
    public final Object invoke(Object obj, Object obj2) {
        O0.Composer composer = (O0.Composer) obj;
        ((Integer) obj2).intValue();
        // Casts follow the selector. Reusing a field with a different type under another selector
        // would throw ClassCastException.
        if (this.$primaryField != 0) {
            if (this.$primaryField != 1) {
                com.google.android.gms.internal.measurement.v1_2.t((AutomationPlan) this.item, (AutomationSource2) this.detail, (AutomationTask) this.extra, this.selected, this.enabled, (jc.k_2) this.callback, composer, O0.b_2.K(1));
            } else {
                // For DeviceRow, the extra and callback roles are swapped compared with selector
                // 2.
                DeviceScreens.DeviceRow((BotSchedule) this.item, (EnvironmentType) this.detail, this.selected, this.enabled, (jc.Function0) this.callback, (jc.k_2) this.extra, composer, O0.b_2.K(1));
            }
        } else {
            AgentUiUtils.profileHeader((QbotProfileState) this.item, this.selected, (CursorState) this.detail, this.enabled, (m1.b_2) this.extra, (jc.Function0) this.callback, composer, O0.b_2.K(1));
        }
        return Vb.Unit.INSTANCE;
    }

    /**
     * Selector 0 is the profile header, where extra holds the icon and callback holds the
     * Function0.
     */
    public MessageActionRunner(QbotProfileState qbotProfileState, boolean z, CursorState cursorState, boolean z2, m1.b_2 icon, jc.Function0 action, int i) {
        this.$primaryField = 0;
        this.item = qbotProfileState;
        this.selected = z;
        this.detail = cursorState;
        this.enabled = z2;
        this.extra = icon;
        this.callback = action;
    }

    /**
     * Selector 1 is the device row.
     */
    public MessageActionRunner(BotSchedule botSchedule, EnvironmentType environmentType, boolean z, boolean z2, jc.Function0 action, jc.k_2 onChange, int i) {
        this.$primaryField = 1;
        this.item = botSchedule;
        this.detail = environmentType;
        this.selected = z;
        this.enabled = z2;
        this.callback = action;
        this.extra = onChange;
    }
}

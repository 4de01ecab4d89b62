/*
 * Restarts one of three row composables, chosen by the constructor used: an automation plan row, a
 * device row or a profile header. The generic item, detail, extra and callback fields hold
 * different types for each kind. invoke casts them back to the types that kind's constructor
 * stored, so the casts rely on $primaryField matching the constructor.
 */
package app.cytalio;

import app.automation.AutomationPlan;
import app.automation.AutomationSource2;
import app.automation.AutomationTask;
import app.chat.BotSchedule;
import app.chat.DeviceScreens;
import app.sellerel.AgentUiUtils;
import app.model.EnvironmentType;
import kotlin.Function;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.painter.Painter;

public final class MessageActionRunner implements kotlin.jvm.functions.Function2 {
    /**
     * Profile header is 0, device row is 1 and automation plan row is 2. invoke treats any value
     * other than 0 and 1 like 2.
     */
    public final int $primaryField;
    public final Object item;
    public final boolean selected;
    public final Object detail;
    public final boolean enabled;
    public final Object extra;
    public final Function callback;

    /**
     * Automation plan kind: the plan, source and task go in item, detail and extra, and the
     * Function1 goes in callback.
     */
    public MessageActionRunner(AutomationPlan automationPlan, AutomationSource2 automationSource2, AutomationTask automationTask, boolean z, boolean z2, Function1 onChange, int i) {
        this.$primaryField = 2;
        this.item = automationPlan;
        this.detail = automationSource2;
        this.extra = automationTask;
        this.selected = z;
        this.enabled = z2;
        this.callback = onChange;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        if (this.$primaryField != 0) {
            if (this.$primaryField != 1) {
                // Here extra is cast to the task and callback to Function1, matching the first
                // constructor.
                app.automation.AutomationPlanRows.automationPlanRow((AutomationPlan) this.item, (AutomationSource2) this.detail, (AutomationTask) this.extra, this.selected, this.enabled, (Function1) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            } else {
                // For device rows the roles swap: callback holds the Function0 action and extra
                // holds the Function1, as the third constructor stored them.
                DeviceScreens.DeviceRow((app.chat.EnvironmentKey) this.item, (EnvironmentType) this.detail, this.selected, this.enabled, (kotlin.jvm.functions.Function0) this.callback, (Function1) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            }
        } else {
            // The profile header takes selected second and enabled fourth, interleaved with the
            // cursor state, and the Painter comes from extra.
            AgentUiUtils.profileHeader((QbotProfileState) this.item, this.selected, (CursorState) this.detail, this.enabled, (Painter) this.extra, (kotlin.jvm.functions.Function0) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Profile header kind: the CursorState goes in detail, the Painter in extra and the Function0
     * in callback.
     */
    public MessageActionRunner(QbotProfileState qbotProfileState, boolean z, CursorState cursorState, boolean z2, Painter icon, kotlin.jvm.functions.Function0 action, int i) {
        this.$primaryField = 0;
        this.item = qbotProfileState;
        this.selected = z;
        this.detail = cursorState;
        this.enabled = z2;
        this.extra = icon;
        this.callback = action;
    }

    /**
     * Device row kind: the first argument is an EnvironmentKey kept in item, and the Function1
     * goes in extra.
     */
    public MessageActionRunner(app.chat.EnvironmentKey botSchedule, EnvironmentType environmentType, boolean z, boolean z2, kotlin.jvm.functions.Function0 action, Function1 onChange, int i) {
        this.$primaryField = 1;
        this.item = botSchedule;
        this.detail = environmentType;
        this.selected = z;
        this.enabled = z2;
        this.callback = action;
        this.extra = onChange;
    }
}

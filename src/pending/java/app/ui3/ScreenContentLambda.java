package app.ui3;

import app.automation.AutomationDraft;
import app.automation.AutomationTaskConversationGroup;
import app.automation.DrawerState;
import app.chat.ChatContent;
import app.chat.ConversationTimelineKt;
import app.chat.DrawerItemContent;
import app.chat.ToolUseComposablesKt;
import app.core.AppUtils;
import app.model.ToolCallEntry;
import app.navigation.StateTicket;
import app.cytalio.QbotCardDraft;
import app.settings.DeviceEntry;
import app.settings.NavigationDrawerContent;
import app.settings.ReferralCodeState;
import app.settings.ResourceComposablesKt;
import app.tasks.TaskComposablesKt;
import app.tasks.TaskItem;
import app.tasks.TaskNavigationShortcuts;
import app.tools.ToolCallItem;

import java.util.List;

/**
 * One two-argument callable that re-invokes one of eleven composables, picked by mode. The three
 * generic slots hold different types per mode, so each case casts them back in its own order.
 */
public final class ScreenContentLambda implements jc.n_2 {
    public final Object target;
    public final Object callback;
    public final Object label;
    public final int flags;
    public final boolean enabled;
    public final int mode;

    /**
     * Mode 4 keeps only the second int as flags. The first int is accepted but never stored, and
     * case 4 passes this value unmasked as a separate final argument.
     */
    public ScreenContentLambda(AutomationTaskConversationGroup group, jc.a_2 action, AutomationDraft draft, boolean z, int i, int i2) {
        this.mode = 4;
        this.target = group;
        this.callback = action;
        this.label = draft;
        this.enabled = z;
        this.flags = i2;
    }

    /**
     * Generic constructor: the last int picks the mode and the one before it becomes flags. A mode
     * outside 0 to 9 falls to the default case.
     */
    public ScreenContentLambda(Object obj, Object obj2, boolean z, Object obj3, int i, int i2) {
        this.mode = i2;
        this.target = obj;
        this.callback = obj2;
        this.enabled = z;
        this.label = obj3;
        this.flags = i;
    }

    public ScreenContentLambda(Object obj, String str, Object obj2, boolean z, int i, int i2) {
        this.mode = i2;
        this.target = obj;
        this.label = str;
        this.callback = obj2;
        this.enabled = z;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every case except 4 passes flags | 1 through O0.b_2.K, so bit 0 of the forwarded value
        // is always set, whatever the caller stored.
        switch (this.mode) {
            case 0:
                O0.p_2 composer = (O0.p_2) obj;
                ((Integer) obj2).intValue();
                // Mode 0 casts callback to e4.k_2 and label to String. The constructor used must
                // have placed them in those slots, or the cast throws ClassCastException.
                HomeScreenComposables.PublisherCard((StateTicket) this.target, (e4.k_2) this.callback, this.enabled, (String) this.label, composer, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            case 1:
                O0.p_2 composer1 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                ToolCallItem.CollapsibleDetailsContainer((ToolCallEntry) this.target, (String) this.label, (String) this.callback, this.enabled, composer1, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            case 2:
                O0.p_2 composer2 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                AppUtils.QbotQuestionList((List) this.target, (QbotCardDraft) this.callback, (Integer) this.label, this.enabled, composer2, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            case 3:
                O0.p_2 composer3 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                // This call takes the flags first and the composer second, unlike the other cases.
                // Label and target are both Strings, so swapping them at construction would
                // compile and pass silently.
                DrawerItemContent.showDrawerIcon(O0.b_2.K(this.flags | 1), composer3, (String) this.label, (String) this.target, (jc.a_2) this.callback, this.enabled);
                return Vb.r_2.a;
            case 4:
                O0.p_2 composer4 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                // Here the composer is followed by K(1) and then raw flags, not K(flags | 1) as in
                // the other cases.
                ToolUseComposablesKt.ToolUsePanel((AutomationTaskConversationGroup) this.target, (jc.a_2) this.callback, (AutomationDraft) this.label, this.enabled, composer4, O0.b_2.K(1), this.flags);
                return Vb.r_2.a;
            case 5:
                O0.p_2 composer5 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                ChatContent.ContentTextPart((DrawerState) this.target, this.enabled, (jc.k_2) this.callback, (jc.n_2) this.label, composer5, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            case 6:
                O0.p_2 composer6 = (O0.p_2) obj;
                ((Integer) obj2).intValue();
                ConversationTimelineKt.renderRows((List) this.target, (String) this.label, (jc.k_2) this.callback, this.enabled, composer6, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            case 7:
                O0.p_2 composer7 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                TaskComposablesKt.TaskRow((TaskItem) this.target, (jc.a_2) this.callback, this.enabled, (jc.k_2) this.label, composer7, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            case 8:
                O0.p_2 composer8 = (O0.p_2) obj;
                ((Integer) obj2).intValue();
                com.google.android.gms.internal.measurement.v1_2.e((TaskNavigationShortcuts) this.target, this.enabled, (jc.a_2) this.callback, (jc.k_2) this.label, composer8, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            case 9:
                O0.p_2 composer9 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                ResourceComposablesKt.showDeviceListItem((DeviceEntry) this.target, this.enabled, (Integer) this.callback, (a1.r_2) this.label, composer9, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            // Modes 10 and above, and negative modes, all land here.
            default:
                O0.p_2 composer10 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                NavigationDrawerContent.showCodePlaceholder((jc.a_2) this.target, (String) this.label, (ReferralCodeState) this.callback, this.enabled, composer10, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
        }
    }

    /**
     * Mode 3 constructor. Label gets the first string and target the second, matching the order
     * case 3 reads them back.
     */
    public ScreenContentLambda(String str, String str2, boolean z, jc.a_2 actionCallback, int i) {
        this.mode = 3;
        this.label = str;
        this.target = str2;
        this.enabled = z;
        this.callback = actionCallback;
        this.flags = i;
    }

    /**
     * Mode 2 constructor. The Integer goes into label and is cast back to Integer in case 2.
     */
    public ScreenContentLambda(List list, QbotCardDraft draft, Integer index, boolean z, int i) {
        this.mode = 2;
        this.target = list;
        this.callback = draft;
        this.label = index;
        this.enabled = z;
        this.flags = i;
    }

    /**
     * Generic constructor with the boolean second. Used by modes whose call reads target, enabled,
     * callback and label in that order.
     */
    public ScreenContentLambda(Object obj, boolean z, Object obj2, Object obj3, int i, int i2) {
        this.mode = i2;
        this.target = obj;
        this.enabled = z;
        this.callback = obj2;
        this.label = obj3;
        this.flags = i;
    }
}

/*
 * One Function2 class that renders one of eleven composables, chosen by mode, from three untyped
 * slots (target, callback, label) plus a boolean and an int. Each constructor fills the slots in
 * its own order and sets mode, either to a fixed value (2, 3 or 4) or from an argument. invoke
 * then casts each slot to the type the chosen composable expects. Modes 0 to 9 are matched
 * explicitly, and any other value reaches the default branch. The Integer second argument is only
 * type-checked; the change mask passed on is built from flags.
 */
package app.ui3;

import app.automation.AutomationDraft;
import app.automation.AutomationTaskConversationGroup;
import androidx.compose.material3.DrawerState;
import app.chat.ChatContent;
import app.chat.ConversationTimelineKt;
import app.chat.DrawerItemContent;
import app.chat.ToolUseComposablesKt;
import app.core.AppUtils;
import app.model.ToolCallEntry;
import app.navigation.ScreenPublisher;
import app.cytalio.QbotCardDraft;
import app.settings.DeviceEntry;
import app.settings.NavigationDrawerContent;
import app.settings.ReferralCodeState;
import app.settings.ResourceComposablesKt;
import app.tasks.TaskComposablesKt;
import app.chat.TaskItem;
import app.tasks.TaskNavigationShortcuts;
import app.tools.ToolCallItem;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;
import androidx.compose.ui.Modifier;

public final class ScreenContentLambda implements Function2<Object, Object, Object> {
    /**
     * These slots hold different types depending on mode. For example, in mode 9 callback holds an
     * Integer and label holds a Modifier.
     */
    public final Object target;
    public final Object callback;
    public final Object label;
    public final int flags;
    public final boolean enabled;
    public final int mode;

    /**
     * Stores group, action and draft in target, callback and label, the order in which case 4
     * reads them back.
     */
    public ScreenContentLambda(AutomationTaskConversationGroup group, Function0 action, AutomationDraft draft, boolean z, int i, int i2) {
        this.mode = 4;
        this.target = group;
        this.callback = action;
        this.label = draft;
        this.enabled = z;
        this.flags = i2;
    }

    /**
     * Slot order here is target, callback, enabled, label. The caller must choose an i2 whose case
     * casts these slots to the types supplied, or invoke throws ClassCastException.
     */
    public ScreenContentLambda(Object obj, Object obj2, boolean z, Object obj3, int i, int i2) {
        this.mode = i2;
        this.target = obj;
        this.callback = obj2;
        this.enabled = z;
        this.label = obj3;
        this.flags = i;
    }

    /**
     * The String is stored in label, matching cases such as 1 and 6, which cast label to String.
     */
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
        // Every case except 4 passes flags | 1 through updateChangedFlags, so bit 0 of the forwarded value
        // is always set, whatever the caller stored.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Mode 0 casts callback to androidx.navigation.NavController and label to String. The constructor used must
                // have placed them in those slots, or the cast throws ClassCastException.
                HomeScreenComposablesKt.PublisherCard((ScreenPublisher) this.target, (NavController) this.callback, this.enabled, (String) this.label, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer1 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Both label and callback must hold Strings here, and the callee receives label
                // before callback.
                ToolCallItem.CollapsibleDetailsContainer((ToolCallEntry) this.target, (String) this.label, (String) this.callback, this.enabled, composer1, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // label must hold an Integer, which the constructor taking a List, a QbotCardDraft
                // and an Integer places there.
                AppUtils.QbotQuestionList((List) this.target, (QbotCardDraft) this.callback, (Integer) this.label, this.enabled, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                // showDrawerIcon takes the change mask first and the boolean last. It reads label
                // and target as its two Strings, in that order.
                DrawerItemContent.showDrawerIcon(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer3, (String) this.label, (String) this.target, (Function0) this.callback, this.enabled);
                return Unit.INSTANCE;
            case 4:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Unlike the other cases, flags is passed as a separate trailing argument, and
                // updateChangedFlags gets the constant 1.
                ToolUseComposablesKt.ToolUsePanel((AutomationTaskConversationGroup) this.target, (Function0) this.callback, (AutomationDraft) this.label, this.enabled, composer4, RecomposeScopeImplKt.updateChangedFlags(1), this.flags);
                return Unit.INSTANCE;
            case 5:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                // callback must be a Function1 and label a Function2 in this mode.
                ChatContent.ContentTextPart((DrawerState) this.target, this.enabled, (Function1) this.callback, (Function2) this.label, composer5, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 6:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                ConversationTimelineKt.renderRows((List) this.target, (String) this.label, (Function1) this.callback, this.enabled, composer6, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 7:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).getClass();
                TaskComposablesKt.TaskRow((TaskItem) this.target, (Function0) this.callback, this.enabled, (Function1) this.label, composer7, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 8:
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).intValue();
                TaskComposablesKt.TaskShortcuts((TaskNavigationShortcuts) this.target, this.enabled, (Function0) this.callback, (Function1) this.label, composer8, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 9:
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).getClass();
                // callback holds an Integer and label a Modifier here.
                ResourceComposablesKt.showDeviceListItem((DeviceEntry) this.target, this.enabled, (Integer) this.callback, (Modifier) this.label, composer9, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Reached for any mode outside 0 to 9. target must be a Function0 and callback a
                // ReferralCodeState.
                NavigationDrawerContent.showCodePlaceholder((Function0) this.target, (String) this.label, (ReferralCodeState) this.callback, this.enabled, composer10, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes mode at 3. The first String goes to label and the second to target, matching the
     * argument order case 3 uses.
     */
    public ScreenContentLambda(String str, String str2, boolean z, Function0 actionCallback, int i) {
        this.mode = 3;
        this.label = str;
        this.target = str2;
        this.enabled = z;
        this.callback = actionCallback;
        this.flags = i;
    }

    /**
     * Fixes mode at 2 and stores the Integer index in label, where case 2 expects it.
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
     * Slot order here is target, enabled, callback, label, the order that cases such as 5, 8 and 9
     * follow when they pass the slots on.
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

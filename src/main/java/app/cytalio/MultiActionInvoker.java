/*
 * Replays one of several composables when Compose restarts a scope. Each constructor fixes kind
 * and stores its arguments in the shared fields first, second, label, flagOne and flagTwo. invoke
 * then casts those fields back according to kind before forwarding them. The field that holds a
 * given argument differs from one constructor to the next, so the casts in each case must match
 * the constructor that sets that kind, or invoke throws ClassCastException. Each case passes its
 * own fixed value to updateChangedFlags.
 */
package app.cytalio;

import app.automation.AggregationComposables;
import app.automation.AutomationSource2;
import app.chat.ByteImageComposable;
import app.chat.ChatItem2;
import app.chat.ChatViewModel;
import app.chat.DeviceScreens;
import app.chat.GuideKind;
import app.chat.TaskListKt;
import app.model.AvailableModel;
import app.cytalio.ui.QbotUiHelpers;
import app.update.UpdateDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class MultiActionInvoker implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * Slots whose type depends on kind. For example, kind 3 keeps a GuideKind in first, a
     * ChatViewModel in second and a callback in label.
     */
    public final Object second;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final Object first;
    public final Object label;

    /**
     * Sets kind 2. The model goes to second, onRetry to first and padding to label.
     */
    public MultiActionInvoker(AvailableModel model, boolean flagOne, boolean flagTwo, Function0 onRetry, String padding, int changed) {
        this.kind = 2;
        this.second = model;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.first = onRetry;
        this.label = padding;
    }

    // the last argument selects the content to render (5 or any other value)
    public MultiActionInvoker(String localizedName, Object input, boolean flagOne, boolean flagTwo, Object onSwitchModel, int changed, int continuationState) {
        this.kind = continuationState;
        this.label = localizedName;
        this.first = input;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.second = onSwitchModel;
    }

    /**
     * Sets kind 0, with dismiss in first and confirm in second.
     */
    public MultiActionInvoker(Function0 dismiss, Function0 confirm, boolean flagOne, String label, boolean flagTwo, int changed) {
        this.kind = 0;
        this.first = dismiss;
        this.second = confirm;
        this.flagOne = flagOne;
        this.label = label;
        this.flagTwo = flagTwo;
    }

    public MultiActionInvoker(GuideKind guideKind, ChatViewModel viewModel, Function1 callback, boolean flagOne, boolean flagTwo, int changed) {
        this.kind = 3;
        this.first = guideKind;
        this.second = viewModel;
        this.label = callback;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    /**
     * Sets kind 4. automationStatusEndpoint is stored as flagTwo and is forwarded as the second
     * boolean.
     */
    public MultiActionInvoker(ChatItem2 chatItem, boolean flagOne, boolean automationStatusEndpoint, String thinkingText, Function0 callback, int changed) {
        this.kind = 4;
        this.second = chatItem;
        this.flagOne = flagOne;
        this.flagTwo = automationStatusEndpoint;
        this.label = thinkingText;
        this.first = callback;
    }

    /**
     * Sets kind 1. value is kept in label and label in second, and case 1 reads them back in that
     * order.
     */
    public MultiActionInvoker(boolean flagOne, boolean flagTwo, String value, String label, Function0 action, int changed) {
        this.kind = 1;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.label = value;
        this.second = label;
        this.first = action;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0: {
                Function0 dismiss = (Function0) first;
                Function0 confirm = (Function0) second;
                String text = (String) label;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                // Here the flags and composer come first and the two booleans last, unlike the
                // other cases.
                QbotUiHelpers.DeleteOrDisableDialog(RecomposeScopeImplKt.updateChangedFlags(1), composer, text, dismiss, confirm, this.flagOne, this.flagTwo);
                break;
            }
            case 1: {
                String value = (String) label;
                String text = (String) second;
                Function0 action = (Function0) this.first;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                // Cases 1 and 3 start from the fixed values 3073 and 65, where the other cases
                // start from 1.
                int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
                UpdateDialogs.showDialog(this.flagOne, this.flagTwo, value, text, action, composer, changed);
                break;
            }
            case 2: {
                AvailableModel model = (AvailableModel) second;
                Function0 onRetry = (Function0) first;
                String padding = (String) label;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ByteImageComposable.render(model, this.flagOne, this.flagTwo, onRetry, padding, composer, changed);
                break;
            }
            case 3: {
                GuideKind guideKind = (GuideKind) first;
                ChatViewModel viewModel = (ChatViewModel) second;
                Function1 callback = (Function1) label;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(65);
                DeviceScreens.WorkspaceLanding(guideKind, viewModel, callback, this.flagOne, this.flagTwo, composer, changed);
                break;
            }
            case 4: {
                ChatItem2 chatItem = (ChatItem2) second;
                String text = (String) label;
                Function0 callback = (Function0) first;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                TaskListKt.showLocationRow(chatItem, this.flagOne, this.flagTwo, text, callback, composer, changed);
                break;
            }
            case 5: {
                String name = (String) label;
                String value = (String) first;
                Modifier modifier = (Modifier) second;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AggregationComposables.LabeledValue(name, value, this.flagOne, this.flagTwo, modifier, composer, changed);
                break;
            }
            // Any kind other than 0 to 5 lands here.
            default: {
                String name = (String) label;
                AutomationSource2 source = (AutomationSource2) first;
                Function1 callback = (Function1) second;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                app.automation.AutomationPlanRows.automationSourceRow(name, source, this.flagOne, this.flagTwo, callback, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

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

/**
 * Shared recomposition lambda for several dialogs. kind picks the render call, and the fields are
 * reused with different types per kind.
 */
public final class MultiActionInvoker implements jc.n_2 {
    public final int kind;
    public final Object second;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final Object first;
    public final Object label;

    /**
     * Kind 2. second holds the model, first the retry action and label the padding.
     */
    public MultiActionInvoker(AvailableModel model, boolean flagOne, boolean flagTwo, jc.a_2 onRetry, String padding, int changed) {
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
     * Kind 0. first dismisses and second confirms.
     */
    public MultiActionInvoker(jc.a_2 dismiss, jc.a_2 confirm, boolean flagOne, String label, boolean flagTwo, int changed) {
        this.kind = 0;
        this.first = dismiss;
        this.second = confirm;
        this.flagOne = flagOne;
        this.label = label;
        this.flagTwo = flagTwo;
    }

    /**
     * Kind 3. label stores the callback, not text.
     */
    public MultiActionInvoker(GuideKind guideKind, ChatViewModel viewModel, jc.k_2 callback, boolean flagOne, boolean flagTwo, int changed) {
        this.kind = 3;
        this.first = guideKind;
        this.second = viewModel;
        this.label = callback;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    /**
     * Kind 4. first holds the callback and label the thinking text.
     */
    public MultiActionInvoker(ChatItem2 chatItem, boolean flagOne, boolean automationStatusEndpoint, String thinkingText, jc.a_2 callback, int changed) {
        this.kind = 4;
        this.second = chatItem;
        this.flagOne = flagOne;
        this.flagTwo = automationStatusEndpoint;
        this.label = thinkingText;
        this.first = callback;
    }

    /**
     * Kind 1. label holds value and second holds the display text.
     */
    public MultiActionInvoker(boolean flagOne, boolean flagTwo, String value, String label, jc.a_2 action, int changed) {
        this.kind = 1;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.label = value;
        this.second = label;
        this.first = action;
    }

    /**
     * Every constructor ignores changed; each branch passes its own fixed bits to K.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        // Casts must match the constructor used; a mismatched kind throws ClassCastException.
        switch (this.kind) {
            case 0: {
                jc.a_2 dismiss = (jc.a_2) first;
                jc.a_2 confirm = (jc.a_2) second;
                String text = (String) label;
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                QbotUiHelpers.DeleteOrDisableDialog(O0.b_2.K(1), composer, text, dismiss, confirm, this.flagOne, this.flagTwo);
                break;
            }
            case 1: {
                String value = (String) label;
                String text = (String) second;
                jc.a_2 action = (jc.a_2) this.first;
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                // Unlike the other branches, this one passes 3073 to K instead of 1.
                int changed = O0.b_2.K(3073);
                UpdateDialogs.showDialog(this.flagOne, this.flagTwo, value, text, action, composer, changed);
                break;
            }
            case 2: {
                AvailableModel model = (AvailableModel) second;
                jc.a_2 onRetry = (jc.a_2) first;
                String padding = (String) label;
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                int changed = O0.b_2.K(1);
                ByteImageComposable.render(model, this.flagOne, this.flagTwo, onRetry, padding, composer, changed);
                break;
            }
            case 3: {
                GuideKind guideKind = (GuideKind) first;
                ChatViewModel viewModel = (ChatViewModel) second;
                jc.k_2 callback = (jc.k_2) label;
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                // This branch passes 65 to K instead of 1.
                int changed = O0.b_2.K(65);
                DeviceScreens.WorkspaceLanding(guideKind, viewModel, callback, this.flagOne, this.flagTwo, composer, changed);
                break;
            }
            case 4: {
                ChatItem2 chatItem = (ChatItem2) second;
                String text = (String) label;
                jc.a_2 callback = (jc.a_2) first;
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                int changed = O0.b_2.K(1);
                TaskListKt.showLocationRow(chatItem, this.flagOne, this.flagTwo, text, callback, composer, changed);
                break;
            }
            case 5: {
                String name = (String) label;
                String value = (String) first;
                a1.r_2 modifier = (a1.r_2) second;
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                int changed = O0.b_2.K(1);
                AggregationComposables.LabeledValue(name, value, this.flagOne, this.flagTwo, modifier, composer, changed);
                break;
            }
            // Any kind other than 0 to 5 lands here, so it expects an AutomationSource2 in first
            // and a callback in second.
            default: {
                String name = (String) label;
                AutomationSource2 source = (AutomationSource2) first;
                jc.k_2 callback = (jc.k_2) second;
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                int changed = O0.b_2.K(1);
                com.google.android.gms.internal.measurement.v1_2.l(name, source, this.flagOne, this.flagTwo, callback, composer, changed);
                break;
            }
        }
        return Vb.r_2.a;
    }
}

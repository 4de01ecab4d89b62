package app.ui;

import app.chat.ChatButtons;
import app.chat.ComposerAutomation;
import app.chat.ComposerStyle;
import app.chat.NewTaskScreens;
import app.chat.SessionComposerActions;
import app.chat.SessionComposerState;
import app.chat.TaskListUiKt;
import app.chat.ToolRowsKt;
import app.cache3.QbotHelpers;
import app.cytalio.BillingAttempt;
import app.cytalio.QbotPanelState;
import app.ui.qbot.QbotUiKt;
import app.util.AppUtils;

import com.alnevio.mobile.features.qbot.QbotAction;
import com.alnevio.mobile.features.qbot.QbotItem;

import java.util.List;
import java.util.Locale;

/**
 * Restart lambda that chooses between seven composables by kind; the slots are cast back per kind
 * in invoke.
 */
public final class DispatchLambda3 implements jc.n_2 {
    public final int kind;
    public final Object first;
    public final Object fifth;
    public final int flags;
    public final int extraFlags;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchLambda3(QbotItem qbotItem, QbotAction qbotAction, QbotPanelState qbotPanelState, BillingAttempt billingAttempt, a1.r_2 modifier, int flags, int extraFlags) {
        this.kind = 2;
        this.first = qbotItem;
        this.second = qbotAction;
        this.third = qbotPanelState;
        this.fourth = billingAttempt;
        this.fifth = modifier;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    public DispatchLambda3(String taskId, String mode, jc.a_2 onNavigateBack, String subtitle, jc.a_2 actionButton, int flags, int extraFlags) {
        this.kind = 3;
        this.first = taskId;
        this.second = mode;
        this.third = onNavigateBack;
        this.fifth = subtitle;
        this.fourth = actionButton;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * The general constructor takes kind from the caller, used for kinds 0, 4 and 5; its argument
     * order is first, second, fifth, third, fourth.
     */
    public DispatchLambda3(Object first, Object second, Object fifth, Object third, Vb.c_2 fourth, int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fifth = fifth;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * Kind 1 stores url in first and painter in second, so invoke must read them in that crossed
     * order.
     */
    public DispatchLambda3(m1.b_2 painter, String url, Object model, a1.r_2 modifier, jc.k_2 onState, int flags, int extraFlags) {
        this.kind = 1;
        this.second = painter;
        this.first = url;
        this.third = model;
        this.fifth = modifier;
        this.fourth = onState;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * Kind 6 is also the default branch, so any unknown kind is cast as ExpandableCount values.
     */
    public DispatchLambda3(Integer count, jc.a_2 onToggle, a1.r_2 modifier, jc.n_2 label, String placeholder, int flags, int extraFlags) {
        this.kind = 6;
        this.second = count;
        this.third = onToggle;
        this.fifth = modifier;
        this.fourth = label;
        this.first = placeholder;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selectedKind = this.kind;
        O0.p_2 composer = (O0.p_2) composerArg;
        // Each case must cast the slots in exactly the order its constructor stored them, or a
        // ClassCastException is thrown.
        switch (selectedKind) {
            case 0:
                String toolId = (String) this.first;
                String streamText = (String) this.second;
                a1.r_2 modifier = (a1.r_2) this.fifth;
                jc.a_2 onToggle = (jc.a_2) this.third;
                W0.d_2 content = (W0.d_2) this.fourth;
                ((Integer) changedArg).getClass();
                // Each branch forces bit 1 on flags and leaves extraFlags unchanged.
                int buttonFlags = O0.b_2.K(this.flags | 1);
                QbotUiKt.LabeledButton(toolId, streamText, modifier, onToggle, content, composer, buttonFlags, this.extraFlags);
                return Vb.r_2.a;
            case 1:
                m1.b_2 painter = (m1.b_2) this.second;
                String url = (String) this.first;
                a1.r_2 placeholderComposable = (a1.r_2) this.fifth;
                jc.k_2 ratio = (jc.k_2) this.fourth;
                ((Integer) changedArg).getClass();
                int imageFlags = O0.b_2.K(this.flags | 1);
                // Kind 1 passes the third slot through uncast as the model.
                AppUtils.renderAsyncImage(painter, url, this.third, placeholderComposable, ratio, composer, imageFlags, this.extraFlags);
                return Vb.r_2.a;
            case 2:
                QbotItem item = (QbotItem) this.first;
                QbotAction action = (QbotAction) this.second;
                QbotPanelState state = (QbotPanelState) this.third;
                BillingAttempt callbacks = (BillingAttempt) this.fourth;
                a1.r_2 modifier2 = (a1.r_2) this.fifth;
                ((Integer) changedArg).getClass();
                int actionFlags = O0.b_2.K(this.flags | 1);
                QbotHelpers.ActionButton(item, action, state, callbacks, modifier2, composer, actionFlags, this.extraFlags);
                return Vb.r_2.a;
            case 3:
                String taskId = (String) this.first;
                String mode = (String) this.second;
                jc.a_2 onNavigateBack = (jc.a_2) this.third;
                String subtitle = (String) this.fifth;
                jc.a_2 actionButton = (jc.a_2) this.fourth;
                ((Integer) changedArg).getClass();
                int titleFlags = O0.b_2.K(this.flags | 1);
                NewTaskScreens.TitleWithSubtitle(taskId, mode, onNavigateBack, subtitle, actionButton, composer, titleFlags, this.extraFlags);
                return Vb.r_2.a;
            case 4:
                List recentPaths = (List) this.first;
                Locale locale = (Locale) this.second;
                O0.b1_2 onContentSizeChanged = (O0.b1_2) this.fifth;
                jc.p_2 sendMessageWithForks = (jc.p_2) this.third;
                jc.k_2 onShowMore = (jc.k_2) this.fourth;
                ((Integer) changedArg).getClass();
                int suggestionFlags = O0.b_2.K(this.flags | 1);
                TaskListUiKt.SuggestionList(recentPaths, locale, onContentSizeChanged, sendMessageWithForks, onShowMore, composer, suggestionFlags, this.extraFlags);
                return Vb.r_2.a;
            case 5:
                SessionComposerState state2 = (SessionComposerState) this.first;
                SessionComposerActions handleLocalCommand = (SessionComposerActions) this.second;
                ComposerStyle onModeChange = (ComposerStyle) this.fifth;
                ComposerAutomation state3 = (ComposerAutomation) this.third;
                jc.o_2 callbacks2 = (jc.o_2) this.fourth;
                ((Integer) changedArg).getClass();
                int panelFlags = O0.b_2.K(this.flags | 1);
                ChatButtons.homeInputPanel(state2, handleLocalCommand, onModeChange, state3, callbacks2, composer, panelFlags, this.extraFlags);
                return Vb.r_2.a;
            default:
                Integer valueOf = (Integer) this.second;
                jc.a_2 onToggle2 = (jc.a_2) this.third;
                a1.r_2 modifier3 = (a1.r_2) this.fifth;
                jc.n_2 label = (jc.n_2) this.fourth;
                String placeholder = (String) this.first;
                ((Integer) changedArg).getClass();
                int countFlags = O0.b_2.K(this.flags | 1);
                ToolRowsKt.ExpandableCount(valueOf, onToggle2, modifier3, label, placeholder, composer, countFlags, this.extraFlags);
                return Vb.r_2.a;
        }
    }
}

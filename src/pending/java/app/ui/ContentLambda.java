package app.ui;

import app.auth2.PasswordLoginScreenKt;
import app.auth3.NavigationRouter;
import app.chat.ChatViewModel;
import app.chat.EnvironmentScreensKt;
import app.chat.EnvironmentViewModel;
import app.chat.StatusTaskListActions;
import app.chat.StatusTaskListState;
import app.chat.TaskListKt;
import app.model.AuthenticatedUser;
import app.cytalio.QbotScheduleListState;
import app.cytalio.QbotScheduleState;
import app.cytalio.QbotSetupState;
import app.cytalio.ScheduleManager;
import app.schedule.ScopeUtils;
import app.settings.NavigationDrawerContent;
import app.settings.PairingUiState;
import app.ui3.DetailStackActions;
import app.ui3.DraftDetailPresentation;
import app.ui3.HomeScreenKt;
import app.update.UpdateDialogs;
import app.voice4.SettingsScreenKt;
import app.voice4.VoiceSettingsDrawerState;

import java.time.Instant;
import java.util.List;

/**
 * One two-argument callback that renders one of ten screens, chosen by selector; each constructor
 * stores its arguments in the slots that its case later reads.
 */
public final class ContentLambda implements jc.n_2 {
    /**
     * Picks the branch in invoke; 0 through 8 map to their own cases, and any other value falls to
     * the drawer route.
     */
    public final int selector;
    public final Object third;
    public final Object first;
    public final Object second;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Always sets selector 9, which reaches the default branch; the marker argument is not stored.
     */
    public ContentLambda(Label third, String first, String second, jc.k_2 fourth, UsageMode fifth, W0.d_2 sixth, int marker) {
        this.selector = 9;
        this.third = third;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Caller supplies the selector, so the argument types must match the casts in that selector's
     * case or invoke throws ClassCastException.
     */
    public ContentLambda(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int marker, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Note the order differs from the slot names: the Vb.c_2 argument comes last but lands in
     * fourth.
     */
    public ContentLambda(Object first, Object second, jc.k_2 third, jc.a_2 fifth, jc.a_2 sixth, Vb.c_2 fourth, int marker, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
        this.fourth = fourth;
    }

    /**
     * Fixes selector 2; fourth holds the callback and second and third the strings, matching the
     * argument order in case 2.
     */
    public ContentLambda(String first, jc.k_2 fourth, String second, String third, jc.a_2 fifth, a1.r_2 sixth, int marker) {
        this.selector = 2;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Fixes selector 5; the view model goes to second and the screen string to first, as case 5
     * expects.
     */
    public ContentLambda(EnvironmentViewModel second, String first, jc.k_2 third, jc.k_2 fourth, jc.k_2 sixth, jc.a_2 fifth, int marker) {
        this.selector = 5;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.fifth = fifth;
    }

    /**
     * Fixes selector 6 for the task list; the timestamp is kept in fourth.
     */
    public ContentLambda(StatusTaskListState second, StatusTaskListActions third, Instant fourth, String first, t0.w_2 fifth, a1.r_2 sixth, int marker) {
        this.selector = 6;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Fixes selector 7; the list is stored in fourth and passed last in case 7.
     */
    public ContentLambda(VoiceSettingsDrawerState first, jc.a_2 fifth, jc.k_2 second, jc.k_2 third, jc.a_2 sixth, List fourth, int marker) {
        this.selector = 7;
        this.first = first;
        this.fifth = fifth;
        this.second = second;
        this.third = third;
        this.sixth = sixth;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.selector) {
            // Cases 0 and 3 to 8 pass K(1), while 1, 2 and the default pass larger constants; keep
            // each constant with its call when moving branches.
            case 0:
                PermissionComposables.ConfirmDialog((String) this.first, (String) this.second, (String) this.third, (String) this.fourth, (jc.a_2) this.fifth, (jc.a_2) this.sixth, (O0.p_2) p1, O0.b_2.K(1));
                return Vb.r_2.a;
            case 1:
                HomeScreenKt.ScreenRoute((DraftDetailPresentation) this.first, (ChatViewModel) this.second, (DetailStackActions) this.third, (e4.C_2) this.fourth, (NavigationRouter) this.fifth, (jc.k_2) this.sixth, (O0.p_2) p1, O0.b_2.K(196681));
                return Vb.r_2.a;
            case 2:
                PasswordLoginScreenKt.AuthScreenFrame((String) this.first, (jc.k_2) this.fourth, (String) this.second, (String) this.third, (jc.a_2) this.fifth, (a1.r_2) this.sixth, (O0.p_2) p1, O0.b_2.K(196609));
                return Vb.r_2.a;
            case 3:
                ScopeUtils.ScheduleList((r0.w_2) this.first, (QbotScheduleListState) this.second, (ScheduleManager) this.third, (jc.k_2) this.fourth, (t0.w_2) this.fifth, (QbotScheduleState) this.sixth, (O0.p_2) p1, O0.b_2.K(1));
                return Vb.r_2.a;
            case 4:
                UpdateDialogs.SetupDialog((QbotSetupState) this.first, (jc.k_2) this.second, (jc.k_2) this.third, (jc.a_2) this.fifth, (jc.a_2) this.sixth, (jc.k_2) this.fourth, (O0.p_2) p1, O0.b_2.K(1));
                return Vb.r_2.a;
            case 5:
                EnvironmentScreensKt.EnvironmentList((EnvironmentViewModel) this.second, (String) this.first, (jc.k_2) this.third, (jc.k_2) this.fourth, (jc.k_2) this.sixth, (jc.a_2) this.fifth, (O0.p_2) p1, O0.b_2.K(1));
                return Vb.r_2.a;
            case 6:
                TaskListKt.showTaskList((StatusTaskListState) this.second, (StatusTaskListActions) this.third, (Instant) this.fourth, (String) this.first, (t0.w_2) this.fifth, (a1.r_2) this.sixth, (O0.p_2) p1, O0.b_2.K(1));
                return Vb.r_2.a;
            case 7:
                SettingsScreenKt.SettingsSheet((VoiceSettingsDrawerState) this.first, (jc.a_2) this.fifth, (jc.k_2) this.second, (jc.k_2) this.third, (jc.a_2) this.sixth, (List) this.fourth, (O0.p_2) p1, O0.b_2.K(1));
                return Vb.r_2.a;
            case 8:
                // The fully qualified name is needed because another SettingsScreenKt is imported
                // from a different package.
                app.settings.SettingsScreenKt.showAccountVerification((PairingUiState) this.first, (AuthenticatedUser) this.second, (jc.k_2) this.third, (jc.a_2) this.fifth, (jc.a_2) this.sixth, (jc.a_2) this.fourth, (O0.p_2) p1, O0.b_2.K(1));
                return Vb.r_2.a;
            default:
                NavigationDrawerContent.DrawerRoute((Label) this.third, (String) this.first, (String) this.second, (jc.k_2) this.fourth, (UsageMode) this.fifth, (W0.d_2) this.sixth, (O0.p_2) p1, O0.b_2.K(196609));
                return Vb.r_2.a;
        }
    }
}

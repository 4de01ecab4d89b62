/*
 * Wraps one composable call as a Function2 so it can be run later. It stores up to six captured
 * values in untyped slots plus a selector, and invoke uses the selector to pick the call, casting
 * each slot back to the type that call expects and taking the Composer from the first argument.
 * Each constructor that fixes its own selector places its arguments so that invoke hands them on
 * in that constructor's parameter order. All fields are set once at construction and never change,
 * and every branch returns Unit.INSTANCE.
 */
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
import app.ui3.DetailStackActions;
import app.ui3.DraftDetailPresentation;
import app.ui3.HomeScreenKt;
import app.update.UpdateDialogs;
import app.voice4.SettingsScreenKt;
import app.voice4.RealtimeVoiceSettingsDrawerState;

import java.time.Instant;
import java.util.List;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.navigation.NavHostController;
import androidx.compose.foundation.layout.ColumnScope;

public final class ContentLambda implements Function2<Object, Object, Object> {
    /**
     * Chooses the branch in invoke: 0, 2, 5, 6 and 7 have their own cases, and every other value,
     * including the 9 set by the first constructor, takes the default drawer branch.
     */
    public final int selector;
    /**
     * Slots have no fixed meaning; what each holds depends on selector, and a slot of the wrong
     * type only fails with ClassCastException when invoke runs, not when the object is built.
     */
    public final Object third;
    public final Object first;
    public final Object second;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Fixes selector to 9, which invoke routes to the default case; that case reads third as the
     * drawer state and casts sixth to Function2.
     */
    public ContentLambda(NavigationDrawerState third, String first, String second, Function1 fourth, Function2 fifth, ComposableLambdaImpl sixth, int marker) {
        this.selector = 9;
        this.third = third;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Takes the selector from the caller and fills the slots in parameter order; case 0 can be
     * built this way, with four strings in first to fourth and two Function0 values in fifth and
     * sixth.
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
     * Note the order differs from the slot names: the Function argument comes last but lands in
     * fourth.
     */
    public ContentLambda(Object first, Object second, Function1 third, Function0 fifth, Function0 sixth, Function fourth, int marker, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
        this.fourth = fourth;
    }

    /**
     * Fixes selector 2; invoke passes first, fourth, second, third, fifth and sixth to
     * EmailInputField, which is this constructor's parameter order.
     */
    public ContentLambda(String first, Function1 fourth, String second, String third, Function0 fifth, Modifier sixth, int marker) {
        this.selector = 2;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Fixes selector 5; EnvironmentList receives second, first, third, fourth, sixth and fifth,
     * again matching this parameter order.
     */
    public ContentLambda(EnvironmentViewModel second, String first, Function1 third, Function1 fourth, Function1 sixth, Function0 fifth, int marker) {
        this.selector = 5;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.fifth = fifth;
    }

    /**
     * Fixes selector 6; showTaskList receives the slots in this constructor's parameter order,
     * with the Instant stored in fourth.
     */
    public ContentLambda(StatusTaskListState second, StatusTaskListActions third, Instant fourth, String first, LazyListState fifth, Modifier sixth, int marker) {
        this.selector = 6;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Fixes selector 7; the slots are stored so that SettingsSheet receives them in this parameter
     * order.
     */
    public ContentLambda(RealtimeVoiceSettingsDrawerState first, Function0 fifth, Function1 second, Function1 third, Function0 sixth, List fourth, int marker) {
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
            case 0:
                PermissionComposables.PermissionOptions((String) this.first, (String) this.second, (String) this.third, (String) this.fourth, (Function0) this.fifth, (Function0) this.sixth, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                PasswordLoginScreenKt.EmailInputField((String) this.first, (Function1) this.fourth, (String) this.second, (String) this.third, (Function0) this.fifth, (Modifier) this.sixth, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(196609));
                return Unit.INSTANCE;
            case 5:
                EnvironmentScreensKt.EnvironmentList((EnvironmentViewModel) this.second, (String) this.first, (Function1) this.third, (Function1) this.fourth, (Function1) this.sixth, (Function0) this.fifth, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 6:
                TaskListKt.showTaskList((StatusTaskListState) this.second, (StatusTaskListActions) this.third, (Instant) this.fourth, (String) this.first, (LazyListState) this.fifth, (Modifier) this.sixth, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 7:
                // SettingsSheet takes one more trailing int than the other calls, and it is passed
                // here as 0.
                SettingsScreenKt.SettingsSheet((RealtimeVoiceSettingsDrawerState) this.first, (Function0) this.fifth, (Function1) this.second, (Function1) this.third, (Function0) this.sixth, (List) this.fourth, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1), 0);
                return Unit.INSTANCE;
            default:
                // Reached by selector 9 and by any selector without its own case, such as 1 or 3.
                NavigationDrawerContent.DrawerRoute((NavigationDrawerState) this.third, (String) this.first, (String) this.second, (Function1) this.fourth, (Function2) this.fifth, (Function2) this.sixth, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(196609));
                return Unit.INSTANCE;
        }
    }
}

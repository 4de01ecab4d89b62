/*
 * Zero-argument callback that applies one small action to a shared MutableState and callback,
 * chosen by the kind fixed at construction. Kinds 0 to 24 have their own branch, and every other
 * value falls to the default. Most branches write the state and then call onConfirm. Some write
 * only while the state is still false, some call the callback before writing, and kind 9 instead
 * computes a Dp. Every branch except 9 returns Unit, and each private helper below serves exactly
 * one case.
 */
package app.auth2;

import app.ui.ValueBoxes;
import app.chat.ApprovalCards;
import app.chat.ChatMessageUtilsKt;
import app.chat.ChatScreenKt;
import app.chat.DeviceScreens;
import app.chat.MarkdownUtils;
import app.chat.TaskListUi;
import app.common.ScreenDefaults;
import app.diagnostics.AppLogger;
import app.voice6.VoiceHistoryScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.unit.Dp;

public final class DismissAction implements Function0<Object> {
    /**
     * Selects the branch taken in invoke; it stays fixed for the object's lifetime.
     */
    public final int kind;
    public final Function0 onConfirm;
    public final MutableState visible;

    public DismissAction(Function0 onConfirm, MutableState visible, int i) {
        this.kind = i;
        this.onConfirm = onConfirm;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;

        AppLogger logger = AppLogger.instance;

        Unit unit = Unit.INSTANCE;

        MutableState state = this.visible;
        Function0 callback = this.onConfirm;

        switch (i) {
            case 0:
                // Kind 0 resets the state to an empty TextFieldValue built by ComposeBridge, then
                // notifies. Here the state must hold a TextFieldValue, unlike the Boolean
                // branches.
                TextFieldValue emptyText = ComposeBridge.textFieldValue("", 0L);
                float loginButtonHeight = LoginScreen.SectionSpacing;
                state.setValue(emptyText);
                callback.invoke();
                return unit;

            case 1:
                int defaultIndex = ScreenDefaults.defaultIndex;
                // Kinds 1 to 3 act only while the flag is false. It is set true before the
                // callback runs, so a second invocation does nothing, and a null state value would
                // throw when unboxed.
                if (!(Boolean)state.getValue()) {

                    state.setValue(Boolean.TRUE);
                    callback.invoke();
                }
                return unit;

            case 2:
                if (!(Boolean)state.getValue()) {

                    state.setValue(Boolean.TRUE);
                    callback.invoke();
                }
                return unit;

            case 3:
                if (!(Boolean)state.getValue()) {

                    state.setValue(Boolean.TRUE);
                    callback.invoke();
                }
                return unit;

            case 4:
                // Kinds 4 and 5 log the same dismissal message, then hide by setting false and
                // notify.
                logger.infoFeedback("feedback_success_dialog_dismissed copied=false");
                state.setValue(Boolean.FALSE);
                callback.invoke();
                return unit;

            case 5:
                logger.infoFeedback("feedback_success_dialog_dismissed copied=false");
                state.setValue(Boolean.FALSE);
                callback.invoke();
                return unit;

            case 6:
                // Kinds 6 to 8 hide without logging and always call the callback, even if the
                // state was already false.
                state.setValue(Boolean.FALSE);
                callback.invoke();
                return unit;

            case 7:
                state.setValue(Boolean.FALSE);
                callback.invoke();
                return unit;

            case 8:
                state.setValue(Boolean.FALSE);
                callback.invoke();
                return unit;

            case 9:
                // Kind 9 returns a Dp rather than Unit: 0 when the boolean read from the state is
                // true, otherwise the Dp the callback returns. For example, state false and a
                // callback returning 8.dp yields 8.dp. The callback is skipped when the state is
                // true, and it must return a Dp or the cast throws.
                float spacing = ChatScreenKt.readBoolean(state)
                        ? 0 : (((Dp) callback.invoke())).getValue();
                return ValueBoxes.dp(spacing);

            case 10:
                // Kind 10 clears the flag through DeviceScreens.setFlagValue before notifying.
                DeviceScreens.setFlagValue(state, false);
                callback.invoke();
                return unit;

            case 11:
                // Kinds 11 to 24 and the default each delegate to one private helper, passing a
                // fixed boolean that is false except for kind 20.
                return invokeFive(unit, false, state, callback);
            case 12:
                return invokeSix(unit, false, state, callback);
            case 13:
                return invokeSeven(unit, false, state, callback);
            case 14:
                return invokeEight(unit, false, state, callback);
            case 15:
                return invokeNine(unit, false, state, callback);
            case 16:
                return invokeTen(unit, state, false, callback);
            case 17:
                return invokeEleven(unit, state, false, callback);
            case 18:
                boolean open = false;
                // Kinds 18 and 19 close the sort state through TaskListUi.setSortOpen, then
                // notify.
                TaskListUi.setSortOpen(state, open);
                callback.invoke();
                return unit;

            case 19:
                open = false;
                TaskListUi.setSortOpen(state, open);
                callback.invoke();
                return unit;

            case 20:
                return invokeThirteen(unit, state, true, callback);

            case 21:
                return invokeFourteen(unit, state, false, callback);

            case 22:
                return invokeFifteen(unit, state, false, callback);

            case 23:
                return invokeSixteen(unit, state, false, callback);

            case 24:
                return invokeSeventeen(unit, state, false, callback);

            default:
        }

        // Any kind above 24 or below 0 arrives here, clearing the flag through
        // VoiceHistoryScreenKt.setBooleanState and notifying.
        return invokeNineteen(unit, state, false, callback);
    }

    // Called by case 12
    private static Object invokeSix(Unit unit, boolean bool, MutableState state, Function0 callback) {
        ChatMessageUtilsKt.setState(state, bool);
        callback.invoke();
        return unit;
    }

    // Called by case 13
    private static Object invokeSeven(Unit unit, boolean bool, MutableState state, Function0 callback) {
        ChatMessageUtilsKt.setState(state, bool);
        callback.invoke();
        return unit;
    }

    // Called by case 14
    private static Object invokeEight(Unit unit, boolean bool, MutableState state, Function0 callback) {
        ChatMessageUtilsKt.setState(state, bool);
        callback.invoke();
        return unit;
    }

    // Called by case 15
    private static Object invokeNine(Unit unit, boolean bool, MutableState state, Function0 callback) {
        ChatMessageUtilsKt.setState(state, bool);
        callback.invoke();
        return unit;
    }

    // Called by case 16
    private static Object invokeTen(Unit unit, MutableState state, boolean bool, Function0 callback) {
        // Unlike kinds 1 to 3, the callback runs before the flag becomes true. If the callback
        // throws, the flag stays false and a later call tries again.
        if (!(Boolean) state.getValue()) {
            callback.invoke();
            state.setValue(Boolean.TRUE);
        }
        return unit;
    }

    // Called by case 11
    private static Object invokeFive(Unit unit, boolean bool, MutableState state, Function0 callback) {
        ChatMessageUtilsKt.setState(state, bool);
        callback.invoke();
        return unit;
    }

    // Called by case 17
    private static Object invokeEleven(Unit unit, MutableState state, boolean bool, Function0 callback) {
        // Sets true with no guard on the current value, so every call notifies.
        state.setValue(Boolean.TRUE);
        callback.invoke();
        return unit;
    }

    // Called by case 20
    private static Object invokeThirteen(Unit unit, MutableState state, boolean bool, Function0 callback) {
        // Calls the callback before setting true, with no guard, so each call notifies.
        callback.invoke();
        state.setValue(Boolean.TRUE);
        return unit;
    }

    // Called by case 21
    private static Object invokeFourteen(Unit unit, MutableState state, boolean bool, Function0 callback) {
        // Writes the boxed boolean straight into the state; from kind 21 that value is always
        // false.
        state.setValue(bool);
        callback.invoke();
        return unit;
    }

    // Called by case 22
    private static Object invokeFifteen(Unit unit, MutableState state, boolean bool, Function0 callback) {
        VoiceHistoryScreenKt.setBooleanState(state, bool);
        callback.invoke();
        return unit;
    }

    // Called by case 23
    private static Object invokeSixteen(Unit unit, MutableState state, boolean bool, Function0 callback) {
        VoiceHistoryScreenKt.setBooleanState(state, bool);
        callback.invoke();
        return unit;
    }

    // Called by case 24
    private static Object invokeSeventeen(Unit unit, MutableState state, boolean bool, Function0 callback) {
        VoiceHistoryScreenKt.setBooleanState(state, bool);
        callback.invoke();
        return unit;
    }

    // Called by default case
    private static Object invokeNineteen(Unit unit, MutableState state, boolean bool, Function0 callback) {
        VoiceHistoryScreenKt.setBooleanState(state, bool);
        callback.invoke();
        return unit;
    }
}

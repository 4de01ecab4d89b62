/*
 * Provides small callbacks, selected by kind, that each write one value into a shared
 * MutableState, and some also log. Every case returns Unit, and the type of value the state holds
 * depends on which kind the caller built.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class SheetActions implements Function0<Object> {
    /**
     * Cases 0 to 28 are listed; any other value, including a negative one, falls to the default,
     * which writes true.
     */
    public final int kind;
    public final MutableState stateFlow;

    /**
     * The state is passed first and the kind second; the same instance can be invoked repeatedly
     * and writes the same value each time.
     */
    public SheetActions(MutableState mutableState, int i) {
        this.kind = i;
        this.stateFlow = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.stateFlow;
        // Each case writes the state at most once and returns straight away, with no fall-through
        // between cases.
        switch (this.kind) {
            // Kinds 0 and 1 open and close the sort control on the same state through
            // TaskListUi.setSortOpen.
            case 0:
                TaskListUi.setSortOpen(mutableState, true);
                return unit;
            case 1:
                TaskListUi.setSortOpen(mutableState, false);
                return unit;
            // Kinds 2 and 4 both close through TaskListUi.setOpen and kind 3 opens, so kinds 2 and
            // 4 behave alike.
            case 2:
                TaskListUi.setOpen(mutableState, false);
                return unit;
            case 3:
                TaskListUi.setOpen(mutableState, true);
                return unit;
            case 4:
                TaskListUi.setOpen(mutableState, false);
                return unit;
            case 5:
                // Kind 5 first logs a close with reason dismiss, then writes ViewMode.Hidden, a
                // value of a different type from the Boolean and null values written by the other
                // cases.
                AppLogger.INSTANCE.infoState("task_list_offline_connection_sheet action=close reason=dismiss");
                ViewMode mode = ViewMode.Hidden;
                ProvidableCompositionLocal emptyStateHolder = TaskListKt.EmptyStateHolder;
                mutableState.setValue(mode);
                return unit;
            case 6:
                // Kinds 6, 7, 8, 10 to 14, 19 to 22 and 24 all clear the state to null.
                ProvidableCompositionLocal emptyStateHolder2 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 7:
                ProvidableCompositionLocal emptyStateHolder3 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 8:
                ProvidableCompositionLocal emptyStateHolder4 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            // Kinds 9, 16, 18 and 28, and the default, write true.
            case 9:
                ProvidableCompositionLocal emptyStateHolder5 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 10:
                ProvidableCompositionLocal emptyStateHolder6 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 11:
                ProvidableCompositionLocal emptyStateHolder7 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 12:
                ProvidableCompositionLocal emptyStateHolder8 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 13:
                ProvidableCompositionLocal emptyStateHolder9 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 14:
                ProvidableCompositionLocal emptyStateHolder10 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            // Kinds 15, 17, 23 and 25 to 27 write false.
            case 15:
                ProvidableCompositionLocal emptyStateHolder11 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 16:
                // Kind 16 logs the add-desktop selection at INFO before writing true.
                AppLogger.INSTANCE.log(LogLevel.INFO, "Acme.State", "task_list_location_select action=add_desktop", null);
                ProvidableCompositionLocal emptyStateHolder12 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 17:
                ProvidableCompositionLocal emptyStateHolder13 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 18:
                ProvidableCompositionLocal emptyStateHolder14 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 19:
                ProvidableCompositionLocal emptyStateHolder15 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 20:
                mutableState.setValue(null);
                return unit;
            case 21:
                float spacing = ToolUseComposablesKt.baseSpacing;
                mutableState.setValue(null);
                return unit;
            case 22:
                float spacing2 = ToolUseComposablesKt.baseSpacing;
                mutableState.setValue(null);
                return unit;
            case 23:
                ProvidableCompositionLocal rendererLocal = MessageRenderer.compositionLocal;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 24:
                ProvidableCompositionLocal taskLocal = TaskComposables.compositionLocal;
                mutableState.setValue(null);
                return unit;
            case 25:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 26:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 27:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 28:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            default:
                mutableState.setValue(Boolean.TRUE);
                return unit;
        }
    }
}

package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;

/**
 * One action class for many sheet toggles. Kind selects the value written to the shared state.
 */
public final class SheetActions implements jc.a_2 {
    public final int kind;
    public final O0.a0_2 stateFlow;

    public SheetActions(O0.a0_2 mutableState, int i) {
        this.kind = i;
        this.stateFlow = mutableState;
    }

    @Override
    public final Object invoke() {
        Vb.r_2 unit = Vb.r_2.a;
        O0.a0_2 mutableState = this.stateFlow;
        // Most cases only read a static holder, apparently to force class initialisation, and then
        // set the state. The effect is decided entirely by the value written.
        switch (this.kind) {
            case 0:
                TaskListUi.setSortOpen(mutableState, true);
                return unit;
            case 1:
                TaskListUi.setSortOpen(mutableState, false);
                return unit;
            case 2:
                TaskListUi.setOpen(mutableState, false);
                return unit;
            case 3:
                TaskListUi.setOpen(mutableState, true);
                return unit;
            case 4:
                TaskListUi.setOpen(mutableState, false);
                return unit;
            // Closing the offline sheet by dismiss is logged before the state is set to Hidden.
            case 5:
                AppLogger.instance.infoState("task_list_offline_connection_sheet action=close reason=dismiss");
                ViewMode mode = ViewMode.Hidden;
                O0.A_2 emptyStateHolder = TaskListKt.EmptyStateHolder;
                mutableState.setValue(mode);
                return unit;
            case 6:
                O0.A_2 emptyStateHolder2 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 7:
                O0.A_2 emptyStateHolder3 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 8:
                O0.A_2 emptyStateHolder4 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 9:
                O0.A_2 emptyStateHolder5 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 10:
                O0.A_2 emptyStateHolder6 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 11:
                O0.A_2 emptyStateHolder7 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 12:
                O0.A_2 emptyStateHolder8 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 13:
                O0.A_2 emptyStateHolder9 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 14:
                O0.A_2 emptyStateHolder10 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(null);
                return unit;
            case 15:
                O0.A_2 emptyStateHolder11 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            // Selecting add desktop is logged, and then the state is set to true.
            case 16:
                AppLogger.log(LogLevel.INFO, "Acme.State", "task_list_location_select action=add_desktop", null);
                O0.A_2 emptyStateHolder12 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 17:
                O0.A_2 emptyStateHolder13 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 18:
                O0.A_2 emptyStateHolder14 = TaskListKt.EmptyStateHolder;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 19:
                O0.A_2 emptyStateHolder15 = TaskListKt.EmptyStateHolder;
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
                O0.c1_2 rendererLocal = MessageRenderer.compositionLocal;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 24:
                O0.c1_2 taskLocal = TaskComposables.compositionLocal;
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
            // Kind 29 and any kind not listed fall through to this branch and set the state to
            // true.
            default:
                mutableState.setValue(Boolean.TRUE);
                return unit;
        }
    }
}

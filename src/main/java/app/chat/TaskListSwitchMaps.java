/*
 * Holds eight ordinal lookup tables, filled once at class initialisation, that turn constants from
 * the task list's enums and from the lifecycle events into case numbers starting at 1. The field
 * names are kept as they stand, even where they differ from the enum that indexes them. Any
 * constant that is not listed, or is missing at run time, reads 0.
 */
package app.chat;

import app.model.SessionSort;
import app.model.ProjectKind;
import app.model.SessionStatus;
import app.ui.IconGlyph;

public abstract class TaskListSwitchMaps {
    public static final int[] $SwitchMap$app$model$TaskGroupBy;
    public static final int[] $SwitchMap$app$chat$AgentClientKind;
    public static final int[] $SwitchMap$androidx$lifecycle$o_2;
    public static final int[] $SwitchMap$app$chat$TaskActivity;
    public static final int[] $SwitchMap$app$model$TaskOrigin;
    public static final int[] $SwitchMap$app$ui$IconName;
    public static final int[] $SwitchMap$app$chat$TaskSection;
    public static final int[] $SwitchMap$app$model$TaskRunStatus;

    static {
        // $SwitchMap$app$model$TaskGroupBy is indexed by SessionSort: DATE is 1, STATUS is 2 and
        // PROJECT is 3.
        int[] iArr = new int[SessionSort.values().length];
        try {
            // Each write sits in its own try, so one missing constant does not stop the others
            // from being filled.
            iArr[SessionSort.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[SessionSort.STATUS.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[SessionSort.PROJECT.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$model$TaskGroupBy = iArr;
        // $SwitchMap$app$chat$AgentClientKind is indexed by TaskProduct: EDITOR_AGENT is 1,
        // DESKTOP is 2 and CLI is 3.
        int[] iArr2 = new int[TaskProduct.values().length];
        try {
            iArr2[TaskProduct.EDITOR_AGENT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[TaskProduct.DESKTOP.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[TaskProduct.CLI.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$AgentClientKind = iArr2;
        // Lifecycle events ON_RESUME, ON_PAUSE, ON_STOP and ON_DESTROY map to 1 through 4.
        // ON_CREATE, ON_START and ON_ANY stay 0, so a switch over this table sends them to its
        // default branch.
        int[] iArr3 = new int[androidx.lifecycle.Lifecycle.Event.values().length];
        try {
            iArr3[androidx.lifecycle.Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[androidx.lifecycle.Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[androidx.lifecycle.Lifecycle.Event.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[androidx.lifecycle.Lifecycle.Event.ON_DESTROY.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$androidx$lifecycle$o_2 = iArr3;
        // $SwitchMap$app$chat$TaskActivity is indexed by HomeSessionFilter: IDLE is 1,
        // ACTION_REQUIRED is 2 and IN_PROGRESS is 3.
        int[] iArr4 = new int[HomeSessionFilter.values().length];
        try {
            iArr4[HomeSessionFilter.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[HomeSessionFilter.ACTION_REQUIRED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[HomeSessionFilter.IN_PROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$TaskActivity = iArr4;
        // ProjectKind maps CLOUD to 1, CHATS to 2 and WORKSPACE to 3.
        int[] iArr5 = new int[ProjectKind.values().length];
        try {
            iArr5[ProjectKind.CLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[ProjectKind.CHATS.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[ProjectKind.WORKSPACE.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$model$TaskOrigin = iArr5;
        // Only IconGlyph.Folder2Line gets a number, 1, and every other glyph reads 0, so this
        // table can only tell that one glyph apart from the rest.
        int[] iArr6 = new int[IconGlyph.values().length];
        try {
            iArr6[IconGlyph.Folder2Line.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$ui$IconName = iArr6;
        // ThreadBucket maps RECENT, TODAY, YESTERDAY, LAST_WEEK, EARLIER, ACTION_REQUIRED,
        // IN_PROGRESS and IDLE to 1 through 8, in that order.
        int[] iArr7 = new int[ThreadBucket.values().length];
        try {
            iArr7[ThreadBucket.RECENT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[ThreadBucket.TODAY.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[ThreadBucket.YESTERDAY.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[ThreadBucket.LAST_WEEK.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[ThreadBucket.EARLIER.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[ThreadBucket.ACTION_REQUIRED.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[ThreadBucket.IN_PROGRESS.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[ThreadBucket.IDLE.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$TaskSection = iArr7;
        // SessionStatus maps WAITING_FOR_APPROVAL to 1, RUNNING to 2, FAILED to 3, COMPLETED to 4
        // and IDLE to 5; for example, slot FAILED.ordinal() reads back 3 whatever FAILED's own
        // ordinal is.
        int[] iArr8 = new int[SessionStatus.values().length];
        try {
            iArr8[SessionStatus.WAITING_FOR_APPROVAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr8[SessionStatus.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr8[SessionStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr8[SessionStatus.COMPLETED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr8[SessionStatus.IDLE.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$model$TaskRunStatus = iArr8;
    }
}

/*
 * Fills three tables at class load. Each is indexed by an enum's ordinal and holds a case number
 * from 1 upward, with 0 for constants left unlisted. updateActions is filled from LaunchKind,
 * waitOutcomes from TaskStatus and stepStatuses from StepStatus. Every write has its own
 * NoSuchFieldError guard, so a missing constant affects only its own slot.
 */
package app.chat;

import app.model.StepStatus;
import app.model.LaunchKind;

public abstract class StatusSwitchMaps2 {

    public static final int[] $SwitchMap$app$model$UpdateAction;

    public static final int[] $SwitchMap$app$chat$WaitOutcome;

    public static final int[] $SwitchMap$app$model$StepStatus;

    static {
        // Sized by LaunchKind: RESUME 1, INSTALL 2, UNKNOWN 3.
        int[] updateActions = new int[LaunchKind.values().length];
        try {
            updateActions[LaunchKind.RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            updateActions[LaunchKind.INSTALL.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            updateActions[LaunchKind.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$model$UpdateAction = updateActions;
        // Sized by TaskStatus: COMPLETED 1, FAILED 2, TIMED_OUT 3; any other status reads 0.
        int[] waitOutcomes = new int[TaskStatus.values().length];
        try {
            waitOutcomes[TaskStatus.COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            waitOutcomes[TaskStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            waitOutcomes[TaskStatus.TIMED_OUT.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$chat$WaitOutcome = waitOutcomes;
        // The numbers follow this table, not the enum's order: FAILED 1, PENDING 2, SKIPPED 3,
        // IN_PROGRESS 4, COMPLETED 5. Code that reads the table must use these values.
        int[] stepStatuses = new int[StepStatus.values().length];
        try {
            stepStatuses[StepStatus.FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            stepStatuses[StepStatus.PENDING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            stepStatuses[StepStatus.SKIPPED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            stepStatuses[StepStatus.IN_PROGRESS.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            stepStatuses[StepStatus.COMPLETED.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$model$StepStatus = stepStatuses;
    }
}

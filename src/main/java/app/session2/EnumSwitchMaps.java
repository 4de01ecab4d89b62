/*
 * Builds three ordinal-indexed tables that turn constants of ArtifactStatus, SessionSort and
 * DeploymentTarget into case numbers starting at 1, with 0 for any constant not listed. Each table
 * is sized from values(), so every ordinal of its enum is a valid index.
 */
package app.session2;

import app.model.DeploymentTarget;
import app.model.SessionSort;
import app.model.ArtifactStatus;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$model$UploadStrategy;
    public static final int[] $SwitchMap$app$model$SessionGrouping;
    public static final int[] $SwitchMap$app$model$ExecutionTarget;

    static {
        // ArtifactStatus maps CLOUD_PATH_PRESIGN to 1 and PREPARED to 2. This table is stored in
        // the field named for UploadStrategy.
        int[] strategyOrdinals = new int[ArtifactStatus.values().length];
        try {
            strategyOrdinals[ArtifactStatus.CLOUD_PATH_PRESIGN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            strategyOrdinals[ArtifactStatus.PREPARED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$UploadStrategy = strategyOrdinals;
        // SessionSort cases map DATE to 1, STATUS to 2 and PROJECT to 3.
        int[] groupingOrdinals = new int[SessionSort.values().length];
        try {
            groupingOrdinals[SessionSort.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            groupingOrdinals[SessionSort.STATUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            groupingOrdinals[SessionSort.PROJECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$SessionGrouping = groupingOrdinals;
        // DeploymentTarget cases map QAS_CLOUD to 1 and REMOTE to 2; any other constant reads 0.
        int[] targetOrdinals = new int[DeploymentTarget.values().length];
        try {
            targetOrdinals[DeploymentTarget.QAS_CLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            targetOrdinals[DeploymentTarget.REMOTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ExecutionTarget = targetOrdinals;
    }
}

/*
 * Builds two lookup tables, once at class initialization, that map enum ordinals to fixed case
 * numbers starting at 1. Code can then branch on a stable number instead of on an ordinal. Any
 * ordinal not assigned keeps the default 0.
 */
package app.chat;

import app.model.RunStatus;
import app.model.ToolKind;

public abstract class EnumSwitchMaps2 {
    /**
     * Indexed by `RunStatus` ordinals and holding 1 to 4.
     */
    public static final int[] $SwitchMap$app$model$TaskStatus;
    public static final int[] $SwitchMap$app$model$ToolKind;

    static {
        int[] iArr = new int[RunStatus.values().length];
        // If a constant is absent at run time, catching `NoSuchFieldError` lets the rest of the
        // table still be filled.
        try {
            iArr[RunStatus.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[RunStatus.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[RunStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[RunStatus.COMPLETED.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$app$model$TaskStatus = iArr;
        // Sized by `ToolKind.values()`, with the seven listed kinds numbered 1 to 7.
        int[] iArr2 = new int[ToolKind.values().length];
        try {
            iArr2[ToolKind.SEARCH.ordinal()] = 1;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[ToolKind.SKILL.ordinal()] = 2;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr2[ToolKind.SUB_AGENT.ordinal()] = 3;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr2[ToolKind.MCP.ordinal()] = 4;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr2[ToolKind.GENERIC.ordinal()] = 5;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            iArr2[ToolKind.WEB_SEARCH.ordinal()] = 6;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr2[ToolKind.WEB_FETCH.ordinal()] = 7;
        } catch (NoSuchFieldError unused11) {
        }
        $SwitchMap$app$model$ToolKind = iArr2;
    }
}

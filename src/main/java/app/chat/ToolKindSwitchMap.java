/*
 * Builds int tables once, when the class is initialized. Each table is indexed by enum ordinal and
 * turns ToolKind, AppLanguage and ToolPermission constants into case numbers starting at 1. A
 * constant that is not listed, or that is missing at run time, reads 0.
 */
package app.chat;

import app.diagnostics.AppLanguage;
import app.model.ToolPermission;
import app.model.ConnectionState2;
import app.model.RunStatus;
import app.model.ToolKind;

// Ordinal lookup tables used by switches over these enums.
public abstract class ToolKindSwitchMap {
    /**
     * Maps the fourteen listed ToolKind constants to 1 through 14 in the order assigned below,
     * FILE_EDIT first and GENERIC last.
     */
    public static final int[] $SwitchMap$app$model$ToolKind;
    /**
     * CHINESE maps to 1 and ENGLISH to 2.
     */
    public static final int[] $SwitchMap$app$diagnostics$AppLanguage;
    /**
     * WriteFiles through RanTools map to 1 through 5, with WriteFiles before EditFiles.
     */
    public static final int[] $SwitchMap$app$model$ToolPermission;

    static {
        // Sized from values().length at run time, so every constant the loaded enum has gets a
        // slot, including ones not named below.
        int[] toolKinds = new int[ToolKind.values().length];
        // Each entry sits in its own try. If the loaded enum lacks a constant, resolving it throws
        // NoSuchFieldError: that one entry is skipped with its slot left 0, and the remaining
        // entries are still filled.
        try {
            toolKinds[ToolKind.FILE_EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.FILE_WRITE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.FILE_READ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.BASH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.MCP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.SEARCH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.WEB_SEARCH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.WEB_FETCH.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.UPDATE_TODOS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.SUB_AGENT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.IMAGE_GEN.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.SKILL.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.ENTER_PLAN_MODE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ToolKind.GENERIC.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        // Assigned only after all fourteen entries are tried, so this field never exposes a partly
        // filled table once class initialization finishes.
        $SwitchMap$app$model$ToolKind = toolKinds;
        // The two languages follow the same pattern: the table is sized from values(), each entry
        // is guarded, and the table is then published.
        int[] languages = new int[AppLanguage.values().length];
        try {
            languages[AppLanguage.CHINESE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            languages[AppLanguage.ENGLISH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$diagnostics$AppLanguage = languages;
        // Published below through the ToolPermission field.
        int[] activityKinds = new int[ToolPermission.values().length];
        try {
            activityKinds[ToolPermission.WriteFiles.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            activityKinds[ToolPermission.EditFiles.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            activityKinds[ToolPermission.ReadFiles.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            activityKinds[ToolPermission.ReadImages.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            activityKinds[ToolPermission.RanTools.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        int[] taskStatuses = new int[RunStatus.values().length];
        try {
            taskStatuses[RunStatus.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            taskStatuses[RunStatus.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            taskStatuses[RunStatus.COMPLETED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            taskStatuses[RunStatus.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // This field is given the tool permission table.
        $SwitchMap$app$model$ToolPermission = activityKinds;
        int[] sessionStatuses = new int[ConnectionState2.values().length];
        try {
            sessionStatuses[ConnectionState2.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sessionStatuses[ConnectionState2.CLOSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}

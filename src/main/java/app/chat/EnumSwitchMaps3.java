/*
 * Lookup tables that map enum ordinals to small case numbers, filled once in the static
 * initializer, so switch statements can branch on a fixed int. Each table is sized to its enum's
 * values() and leaves a 0 for every constant it does not list. Each assignment sits in its own
 * try, so a constant missing at run time raises NoSuchFieldError, which is caught and leaves only
 * that entry at 0.
 */
package app.chat;

import androidx.lifecycle.Lifecycle;

public abstract class EnumSwitchMaps3 {
    public static final int[] $SwitchMap$app$chat$ModeRequirement;
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;
    public static final int[] $SwitchMap$app$chat$ModeKind;
    public static final int[] $SwitchMap$app$chat$CaptureDecision;

    static {
        int[] modeRequirements = new int[ModeRequirement.values().length];
        try {
            modeRequirements[ModeRequirement.AnyMode.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeRequirements[ModeRequirement.IdeMode.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeRequirements[ModeRequirement.PermissionMode.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ModeRequirement = modeRequirements;
        // Only ON_START and ON_STOP are mapped, to 1 and 2; every other lifecycle event reads 0
        // from this table.
        int[] lifecycleEvents = new int[Lifecycle.Event.values().length];
        try {
            lifecycleEvents[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            lifecycleEvents[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = lifecycleEvents;
        // The table stored as the ModeKind map is sized and filled from PlusSheetDestination, so
        // it must be indexed with PlusSheetDestination ordinals: IdeMode gives 1 and Mode gives 2.
        int[] modeKinds = new int[PlusSheetDestination.values().length];
        try {
            modeKinds[PlusSheetDestination.IdeMode.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeKinds[PlusSheetDestination.Mode.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ModeKind = modeKinds;
        // The CaptureDecision map is built from CaptureOutcome ordinals, numbered in the order
        // DropLateResult 1, RejectAtImageLimit 2, RetryAfterEmptyCapture 3 and Accept 4.
        int[] captureDecisions = new int[CaptureOutcome.values().length];
        try {
            captureDecisions[CaptureOutcome.DropLateResult.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            captureDecisions[CaptureOutcome.RejectAtImageLimit.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            captureDecisions[CaptureOutcome.RetryAfterEmptyCapture.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            captureDecisions[CaptureOutcome.Accept.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$CaptureDecision = captureDecisions;
    }
}

/*
 * Builds two lookup tables once, when the class loads. Each table maps an enum constant's ordinal
 * to a small case number that a switch can branch on. The first covers app.model.ApprovalStatus
 * (APPROVED 1, REJECTED 2, PENDING 3). The second covers app.chat.ApprovalStatus (APPROVED 1,
 * REJECTED 2, ANSWERED 3, PLAN_MODE_ENTERED 4, PLAN_MODE_SKIPPED 5, NONE 6). A slot that is never
 * written stays 0.
 */
package app.chat;

import app.model.ApprovalStatus;

public abstract class ApprovalStatusSwitchMap {
    public static final int[] $SwitchMap$app$model$ApprovalStatus;
    public static final int[] $SwitchMap$app$chat$ApprovalOutcome;

    static {
        int[] is = new int[ApprovalStatus.values().length];
        // Each write sits in its own try. A constant that is absent at run time then throws
        // NoSuchFieldError only for its own slot, which stays 0, and the other slots still fill.
        try {
            is[ApprovalStatus.APPROVED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ApprovalStatus.REJECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ApprovalStatus.PENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ApprovalStatus = is;
        int[] is1 = new int[app.chat.ApprovalStatus.values().length];
        try {
            is1[app.chat.ApprovalStatus.APPROVED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[app.chat.ApprovalStatus.REJECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is1[app.chat.ApprovalStatus.ANSWERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is1[app.chat.ApprovalStatus.PLAN_MODE_ENTERED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is1[app.chat.ApprovalStatus.PLAN_MODE_SKIPPED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is1[app.chat.ApprovalStatus.NONE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ApprovalOutcome = is1;
    }
}

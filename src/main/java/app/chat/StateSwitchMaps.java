/*
 * Fills two ordinal-to-case-number tables at class load. One covers ApprovalStatus, with PENDING
 * 1, APPROVED 2 and REJECTED 3. The other covers AppLanguage, with CHINESE 1 and ENGLISH 2.
 * Unlisted constants read 0.
 */
package app.chat;

import app.diagnostics.AppLanguage;
import app.model.ApprovalStatus;

public abstract class StateSwitchMaps {

    public static final int[] $SwitchMap$app$model$ApprovalStatus;

    public static final int[] $SwitchMap$app$diagnostics$AppLanguage;

    static {
        int[] approvalStatuses = new int[ApprovalStatus.values().length];
        // Each write sits in its own NoSuchFieldError guard, so a constant that no longer exists
        // leaves only its slot at 0.
        try {
            approvalStatuses[ApprovalStatus.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            approvalStatuses[ApprovalStatus.APPROVED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            approvalStatuses[ApprovalStatus.REJECTED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$model$ApprovalStatus = approvalStatuses;
        // Any language other than the two listed reads 0.
        int[] languages = new int[AppLanguage.values().length];
        try {
            languages[AppLanguage.CHINESE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            languages[AppLanguage.ENGLISH.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$diagnostics$AppLanguage = languages;
    }
}

/*
 * Replays one of two settings composables, SettingsPage for caseId 0 and SettingsRowItem for any
 * other caseId, with the text, provider and content captured at construction. The Composer arrives
 * as arg1, and arg2 must be a non-null Integer because intValue is called on it.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.cytalio.support.AppHelpers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ContentLambda2 implements Function2 {
    public final int caseId;
    public final String text;
    public final Function0 provider;
    public final Function2 content;
    public final int changed;

    public ContentLambda2(String text, Function0 provider, Function2 content, int changed, int caseId) {
        this.caseId = caseId;
        this.text = text;
        this.provider = provider;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int caseId = this.caseId;
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();

        switch (caseId) {
            case 0:
                // Both branches set bit 0, the Compose force flag, on the stored changed mask
                // before updateChangedFlags, so the restarted call is not skipped.
                int k = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                AppHelpers.SettingsPage(text, provider, content, composer, k);
                break;

            default:
                int k2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                AppHelpers.SettingsRowItem(text, provider, content, composer, k2);
                break;
        }

        return Unit.INSTANCE;
    }
}

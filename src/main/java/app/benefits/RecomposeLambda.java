/*
 * Restart lambda that re-invokes CampaignGuideFeature.renderCreditCampaign with the captured
 * changed bits plus the force bit. All four kind branches make the same call, so kind never
 * changes the outcome.
 */
package app.benefits;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

// Compose lambda
public final class RecomposeLambda implements Function2<Object, Object, Object> {

    public final int kind;

    public final CampaignGuideFeature handler;

    /**
     * Changed bits captured at creation and replayed on every invoke.
     */
    public final int changed;

    public RecomposeLambda(CampaignGuideFeature campaignGuideFeature, int changed, int kind) {
        this.kind = kind;
        this.handler = campaignGuideFeature;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // kind picks among four identical branches, so any value, including an unknown one, gives
        // the same render.
        int kind = this.kind;

        CampaignGuideFeature handler = this.handler;
        int changed = this.changed;

        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();

        switch (kind) {
            case 0: {
                // ORing 1 keeps the caller's bits and adds the force flag. For changed 4, the
                // callee gets updateChangedFlags(5).
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                handler.renderCreditCampaign(composer, flags);
                break;
            }
            case 1: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                handler.renderCreditCampaign(composer, flags);
                break;
            }
            case 2: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                handler.renderCreditCampaign(composer, flags);
                break;
            }
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                handler.renderCreditCampaign(composer, flags);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}

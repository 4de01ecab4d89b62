// A whole file that no file builds or names (grep of src/main, src/pending, stubs, res, names.tsv); moved out line for line. Stays out of the build.
package app.cytalio;

import app.cache3.QbotHelpers;
import app.core.AppUtils;
import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Replays one of three item composables with a captured QbotItem and panel state when invoked with
 * a Composer and an Integer; kind, supplied by the caller, chooses which one.
 */
public final class DispatchLambdaEight implements Function2 {
    public final int kind;
    public final QbotItem item;
    public final QbotPanelState host;
    public final int flags;

    /**
     * kind is stored as given: 0 selects ErrorCard, 1 selects renderItem, and every other value
     * selects QbotCard.
     */
    public DispatchLambdaEight(QbotItem item, QbotPanelState host, int flags, int kind) {
        this.kind = kind;
        this.item = item;
        this.host = host;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        int kind = this.kind;
        // Besides this Composer cast, the following statement unboxes and discards the Integer, so
        // a null or non-Integer argument throws before anything renders.
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        switch (kind) {
            case 0:
                QbotItem item = this.item;
                QbotPanelState host = this.host;
                // Each branch passes flags, with its lowest bit set, through updateChangedFlags,
                // so all three targets receive the same mask.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QbotHelpers.ErrorCard(item, host, composer, changed);
                break;
            case 1:
                QbotItem item2 = this.item;
                QbotPanelState host2 = this.host;
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QbotItemRenderer.renderItem(item2, host2, composer, changed2);
                break;
            default:
                QbotItem item3 = this.item;
                QbotPanelState host3 = this.host;
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                AppUtils.QbotCard(item3, host3, composer, changed3);
                break;
        }
        return Unit.INSTANCE;
    }
}

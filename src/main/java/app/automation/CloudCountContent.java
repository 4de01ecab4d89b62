/*
 * Compose content lambda with two modes chosen by kind. Kind 0 draws a medium-weight,
 * secondary-coloured text showing a count. Any other kind wraps a new kind-0 instance, built from
 * the same captured state, inside AutomationComponents.EmptyState. Both modes skip recomposition
 * when Compose reports unchanged inputs.
 */
package app.automation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.diagnostics.LocalizedStrings;
import app.sellerel.AgentUiUtils;
import app.ui.ThemeLocals;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class CloudCountContent implements Function2 {
    public final int kind;
    public final AutomationSource2 $source;
    public final int $totalCount;
    public final AutomationTaskConversationGroup $group;
    /**
     * invoke casts $showTotalState's value to Boolean and $itemsState's value to List, so they
     * must hold those types.
     */
    public final MutableState $showTotalState;
    public final MutableIntState $filterState;
    public final MutableState $itemsState;

    public CloudCountContent(AutomationSource2 source, int totalCount, AutomationTaskConversationGroup group, MutableState showTotalState, MutableIntState filterState, MutableState itemsState, int kind) {
        this.kind = kind;
        this.$source = source;
        this.$totalCount = totalCount;
        this.$group = group;
        this.$showTotalState = showTotalState;
        this.$filterState = filterState;
        this.$itemsState = itemsState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // The low two bits of the changed flags equal 2 when the inputs are known to be
                // unchanged. Together with a skipping composer, the whole group is reused instead
                // of redrawn.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    long count;
                    // For the cloud source, the server total is shown only when the show-total
                    // flag is on and the filter index is 0. Otherwise the count is the loaded list
                    // size: total 40, filter 1 and 12 loaded items shows 12. Other sources use the
                    // group's visible total.
                    if (this.$source == AutomationSource2.CLOUD) {
                        count = ((Boolean) this.$showTotalState.getValue()).booleanValue() && this.$filterState.getIntValue() == 0
                                ? this.$totalCount
                                : ((List) this.$itemsState.getValue()).size();
                    } else {
                        count = this.$group.getVisible().getTotal();
                    }
                    // The count is the single format argument for the localized string resource.
                    String text = LocalizedStrings.stringResource(2131886289, new Object[]{count}, composer);
                    long color = ThemeLocals.getThemeLocals(composer).textSecondary;
                    long fontSize = AgentUiUtils.sp(16);
                    long lineHeight = AgentUiUtils.sp(22);
                    app.auth2.TextComposable.Text(text, null, color, fontSize, null, FontWeight.Companion.getMedium(), null, 0L, null, null, lineHeight, 0, false, 0, 0, null, null,
                            composer, 199680, 6, 130002);
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MutableState itemsState = this.$itemsState;
                    // rememberComposableLambda keeps one lambda object under this fixed key across
                    // recompositions and updates it with the kind-0 instance built here.
                    AutomationComponents.EmptyState((Function2) ComposableLambdaKt.rememberComposableLambda(296465968, true, new CloudCountContent(this.$source, this.$totalCount, this.$group, this.$showTotalState, this.$filterState, itemsState, 0), composer, 54), composer, 6);
                }
                return unit;
            }
        }
    }
}

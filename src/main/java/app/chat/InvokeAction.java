/*
 * A composable body whose constructor decides what it draws. The first constructor sets variant 0
 * and renders a voice button; the second sets variant 1 and renders a preview sheet. Both targets
 * get the same three strings, the click callback and the enabled flag. The two constructors take
 * their arguments in different orders, and the overload a caller matches decides the variant.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class InvokeAction implements Function2<Object, Object, Object> {

    /**
     * Set only by the constructors, as 0 for the first and 1 for the second.
     */
    public final int variant;

    public final String primaryText;

    public final String secondaryText;

    public final Function0 onClick;

    public final boolean enabled;

    public final String detailText;

    public InvokeAction(String primaryText, String secondaryText, String detailText, boolean enabled, Function0 onClick, int flags) {
        this.variant = 0;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.detailText = detailText;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Passes fields in the same order as the renderPreviewSheet call below, so both
                // targets receive them in matching positions.
                ComposeRenderers.renderVoiceButton(RecomposeScopeImplKt.updateChangedFlags(1), composer, this.primaryText, this.secondaryText, this.detailText, this.onClick, this.enabled);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                DiagramPreviewKt.renderPreviewSheet(RecomposeScopeImplKt.updateChangedFlags(1), composer2, this.primaryText, this.secondaryText, this.detailText, this.onClick, this.enabled);
                return Unit.INSTANCE;
        }
    }

    /**
     * Second constructor: onClick comes third and detailText fifth, and it always selects the
     * preview sheet branch.
     */
    public InvokeAction(String primaryText, String secondaryText, Function0 onClick, boolean enabled, String detailText, int flags) {
        this.variant = 1;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.onClick = onClick;
        this.enabled = enabled;
        this.detailText = detailText;
    }
}

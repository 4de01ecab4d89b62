/*
 * Renders one of three text composables as a Compose restart lambda. A constructor fixes kind and
 * payload, and invoke casts the composer and payload back and calls the composable that kind
 * selects.
 */
package app.cytalio;

import app.chat.ChatHelpers;
import app.chat.ChatViews;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionDispatchLambda implements Function2 {

    /**
     * Holds a String for kinds 0 and 1 and a Modifier for kind 2. invoke casts by kind, so a
     * String paired with kind 2 throws ClassCastException.
     */
    public final Object payload;
    public final boolean flag;
    public final boolean flag2;
    public final int kind;

    /**
     * The caller supplies kind. Only 0 and 1 suit a String payload, because any other value routes
     * to the Modifier branch.
     */
    public ActionDispatchLambda(final int ignored, final int kind, final String payload, final boolean flag, final boolean flag2) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
        this.flag2 = flag2;
    }

    /**
     * Always sets kind 2, so invoke takes the default branch.
     */
    public ActionDispatchLambda(final boolean flag, final Modifier payload, final boolean flag2, final int ignored) {
        this.kind = 2;
        this.flag = flag;
        this.payload = payload;
        this.flag2 = flag2;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        switch (this.kind) {
            case 0: {
                final String text = (String) this.payload;
                final Composer composer = (Composer) value;
                ((Number) changed).intValue();
                // The incoming changed mask is read but not forwarded; the flags passed on are
                // built from 1 alone.
                final int key = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotItemViews.renderTitleText(text, this.flag, this.flag2, composer, key);
                break;
            }
            case 1: {
                final String text = (String) this.payload;
                final Composer composer = (Composer) value;
                ((Number) changed).intValue();
                final int key = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatViews.renderText(key, composer, text, this.flag, this.flag2);
                break;
            }
            default: {
                final Modifier modifier = (Modifier) this.payload;
                final Composer composer = (Composer) value;
                ((Number) changed).intValue();
                final int key = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatHelpers.historyImportGuidance(this.flag, modifier, this.flag2, composer, key);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

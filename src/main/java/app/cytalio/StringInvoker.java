/*
 * Captures the arguments of a status composable and replays them when invoked with a Composer and
 * a boxed Integer. Kind 0 calls QbotItemViews.renderStatusIcon with two Strings. Kind 1 calls
 * ApprovalCards.ApprovalStatusText with a String and a Modifier. invoke throws for any other kind.
 * Both calls pass changedBits with the low bit set through updateChangedFlags, and defaultBits
 * unchanged.
 */
package app.cytalio;

import app.chat.ApprovalCards;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class StringInvoker implements Function2<Object, Object, Object> {

    /**
     * A String in both rendered kinds; Object-typed so the generic constructor can accept any
     * value.
     */
    public final Object name;

    /**
     * A String for kind 0 and a Modifier for kind 1; invoke casts it according to kind.
     */
    public final Object theme;

    public final boolean enabled;

    public final boolean visible;

    public final int changedBits;

    public final int defaultBits;

    public final int kind;

    /**
     * With kind 0 both name and theme must be Strings; any other kind except 1 expects a
     * LayoutDensity and an androidx.compose.ui.Modifier.
     */
    public StringInvoker(Object name, Object theme, boolean enabled, boolean visible,
                                 int changedBits, int defaultBits, int kind) {
        this.kind = kind;
        this.name = name;
        this.theme = theme;
        this.enabled = enabled;
        this.visible = visible;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    /**
     * Always sets kind 1, storing the Modifier in theme for ApprovalStatusText.
     */
    public StringInvoker(String name, boolean enabled, boolean visible, Modifier theme, int changedBits, int defaultBits) {
        this.kind = 1;
        this.name = name;
        this.enabled = enabled;
        this.visible = visible;
        this.theme = theme;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                String name = (String) this.name;
                String theme = (String) this.theme;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                QbotItemViews.renderStatusIcon(name, theme, this.enabled, this.visible, composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1), defaultBits);
                break;
            case 1:
                String name1 = (String) this.name;
                Modifier theme1 = (Modifier) this.theme;
                Composer composer1 = (Composer) o;
                ((Integer) o1).getClass();
                ApprovalCards.ApprovalStatusText(name1, this.enabled, this.visible, theme1, composer1,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1), defaultBits);
                break;
            default:
                // Kinds default are in StringInvoker_uncalled.java (their callees are not built).
                throw new IllegalStateException("StringInvoker kind " + kind);
        }
        return Unit.INSTANCE;
    }
}

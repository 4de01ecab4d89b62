/*
 * Holds three object slots, a long offset and a flags int, and on invoke calls one of two
 * composables chosen by selector. The Composer is taken from the first argument, and the stored
 * flags, with the lowest bit set, become the changed flags.
 */
package app.ui;

import app.chat.BlockRenderer;
import app.chat.Footnote;
import app.chat.TextBoundsOffsetModifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class PreviewLambda implements Function2<Object, Object, Object> {
    public final Object second;
    public final Object third;
    public final Object first;
    public final int flags;
    public final long offset;
    /**
     * A value of 0 selects renderOptionRow; every other value selects renderFootnoteItem.
     */
    public final int selector;

    /**
     * The slots must match the chosen branch's casts; for selector 0 that means first is a String,
     * second a Function0 and third a Modifier.
     */
    public PreviewLambda(Object first, long offset, Object second, Object third, int flags, int selector) {
        this.selector = selector;
        this.first = first;
        this.offset = offset;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                // flags | 1 sets the lowest bit, so stored flags of 0 pass as 1, 6 pass as 7, and
                // 7 stays 7.
                PermissionComposables.renderOptionRow((String) this.first, this.offset, (Function0) this.second, (Modifier) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                // Here second must be an MutableState and third a TextBoundsOffsetModifier, or the
                // casts fail.
                BlockRenderer.renderFootnoteItem((Footnote) this.first, this.offset, (MutableState) this.second, (TextBoundsOffsetModifier) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}

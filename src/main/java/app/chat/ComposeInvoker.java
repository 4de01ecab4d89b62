/*
 * Function of a Composer and an Integer that redraws a status label built from an icon glyph, text
 * and enabled flag. Variant 0 calls MarkdownViews.StatusLabel; any other variant calls
 * DiagramPreviewKt.renderStatusText with the same arguments.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.IconGlyph;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeInvoker implements Function2 {
    public final IconGlyph glyph;
    public final String text;
    public final boolean enabled;
    public final int flags;
    public final int variant;

    public ComposeInvoker(IconGlyph glyph, String text, boolean enabled, int flags, int variant) {
        this.variant = variant;
        this.glyph = glyph;
        this.text = text;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(this.variant) {
            case 0: {
                Composer composer = (Composer)obj;
                ((Integer)obj2).intValue();
                // Both branches pass the stored flags with bit 0 set through updateChangedFlags;
                // the Integer argument is only unboxed, so a null there throws.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                MarkdownViews.StatusLabel(glyph, text, enabled, composer, changed);
                break;
            }
            default: {
                Composer composer = (Composer)obj;
                ((Integer)obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                DiagramPreviewKt.renderStatusText(glyph, text, enabled, composer, changed);
            }
        }

        return Unit.INSTANCE;
    }
}

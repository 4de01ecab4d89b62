/*
 * Wraps one of three composable calls so Compose can replay it with a Composer. Kind 0 renders
 * ActionTitle, kind 1 renders ByteImageComposable with an icon and modifier, and any other kind
 * renders a MarkdownUtils row. label and payload are typed Object and cast per branch, so each
 * instance's contents must match the branch its kind selects.
 */
package app.chat;

import app.ui.IconGlyph;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DelegatingAction implements Function2 {
    final public int kind;
    final public Object payload;
    final public Object label;
    final public boolean flag1;
    final public boolean flag2;
    final public Function0 callback;
    final public int count;


    /**
     * Fixes kind at 2 whatever the kind argument is. These instances therefore take the default
     * branch, with payload as the icon and label as the text.
     */
    public DelegatingAction(int kind, int count, IconGlyph payload, String label, Function0 callback, boolean flag1, boolean flag2) {
        this.kind = 2;
        this.payload = payload;
        this.label = label;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.callback = callback;
        this.count = count;
    }

    /**
     * General form: the caller picks kind and must pass label and payload with the types that
     * branch casts them to, or invoke throws ClassCastException.
     */
    public DelegatingAction(Object label, boolean flag1, boolean flag2, Function0 callback, Object payload, int count, int kind) {
        this.kind = kind;
        this.label = label;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.callback = callback;
        this.payload = payload;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                String title = (String) this.label;
                Function0 onClick = (Function0) this.payload;
                Composer $composer = (Composer) p1;
                // count is ORed with 1 before going through updateChangedFlags.
                MarkdownViews.ActionTitle(RecomposeScopeImplKt.updateChangedFlags(this.count | 1), $composer, title, callback, onClick, flag1, this.flag2);
                break;
            }
            case 1: {
                IconGlyph icon = (IconGlyph) this.label;
                Modifier modifier = (Modifier) this.payload;
                Composer $composer = (Composer) p1;
                ByteImageComposable.render(icon, flag1, this.flag2, callback, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.count | 1));
                break;
            }
            default: {
                IconGlyph icon = (IconGlyph) this.payload;
                String text = (String) this.label;
                Composer $composer = (Composer) p1;
                // This branch uses a fixed changed value and passes count as a separate argument
                // instead of ORing it in.
                MarkdownUtils.renderRow(RecomposeScopeImplKt.updateChangedFlags(7), this.count, icon, $composer, text, this.callback, flag1, this.flag2);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

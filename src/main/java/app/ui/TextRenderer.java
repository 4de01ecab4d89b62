/*
 * Restart callback for a composable. When Compose calls it with a Composer and an int, it calls
 * ContentScopeKt.modalDrawerLayout again with the nine values captured at construction.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class TextRenderer implements Function2<Object, Object, Object> {
    public final NavigationDrawerState style;
    public final String text;
    public final String contentDescription;
    public final Function2 onClick;
    public final Modifier color;
    public final boolean enabled;
    public final String tag;
    public final boolean selected;
    public final Function2 onLongClick;
    public final int flags;

    /**
     * Parameters are stored in field order: the Modifier goes into the field named color, and the
     * last Function2 goes into onLongClick.
     */
    public TextRenderer(NavigationDrawerState navigationDrawerState, String str, String str2, Function2 function2, Modifier modifier2, boolean z, String str3, boolean z2, Function2 function22, int i) {
        this.style = navigationDrawerState;
        this.text = str;
        this.contentDescription = str2;
        this.onClick = function2;
        this.color = modifier2;
        this.enabled = z;
        this.tag = str3;
        this.selected = z2;
        this.onLongClick = function22;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is ignored. flags gets its low bit set and goes through
        // updateChangedFlags.
        ContentScopeKt.modalDrawerLayout(this.style, this.text, this.contentDescription, this.onClick, this.color, this.enabled, this.tag, this.selected, this.onLongClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        // Unit is the Function2 result Compose expects.
        return Unit.INSTANCE;
    }
}

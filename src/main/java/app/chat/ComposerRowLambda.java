/*
 * Calls ComposeRenderers.ComposerRow again with the label, callbacks, booleans and modifiers
 * captured at first composition, so Compose can redraw the row with its last known arguments.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Every field is final and filled once by the constructor in parameter order.
 */
public final class ComposerRowLambda implements Function2<Object, Object, Object> {
    public final String label;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final boolean enabled;
    public final boolean selected;
    public final boolean checked;
    public final Modifier leadingIcon;
    public final Function0 trailingAction;
    public final boolean visible;
    public final boolean loading;
    public final boolean focusable;
    public final Modifier trailingIcon;
    public final int paddingA;
    public final int paddingB;
    /**
     * Passed unchanged as ComposerRow's last argument, unlike paddingA and paddingB.
     */
    public final int flags;

    public ComposerRowLambda(String label, Function0 onClick, Function0 onLongClick, boolean enabled, boolean selected, boolean checked, Modifier leadingIcon, Function0 trailingAction, boolean visible, boolean loading, boolean focusable, Modifier trailingIcon, int paddingA, int paddingB, int flags) {
        this.label = label;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.enabled = enabled;
        this.selected = selected;
        this.checked = checked;
        this.leadingIcon = leadingIcon;
        this.trailingAction = trailingAction;
        this.visible = visible;
        this.loading = loading;
        this.focusable = focusable;
        this.trailingIcon = trailingIcon;
        this.paddingA = paddingA;
        this.paddingB = paddingB;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // paddingA and paddingB serve only as ComposerRow's two changed-flag words. paddingA gets
        // its lowest bit set before updateChangedFlags, while paddingB goes in as it is.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.paddingA | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.paddingB);
        // The argument order must match ComposerRow's parameters exactly. Six booleans, three
        // Function0 values and two Modifiers sit side by side, so a swap would still compile.
        ComposeRenderers.ComposerRow(this.label, this.onClick, this.onLongClick, this.enabled, this.selected, this.checked, this.leadingIcon, this.trailingAction, this.visible, this.loading, this.focusable, this.trailingIcon, composer, changed, changed1, this.flags);
        return Unit.INSTANCE;
    }
}

/*
 * Replays UiComponents.DismissibleDialog from fourteen saved values and a composable slot when
 * invoked with a Composer and a changed mask. Both branches of the kind switch make the same call,
 * so kind does not change what is drawn. Three masks are saved, and invoke treats each one
 * differently before passing it on.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class SettingsContentLambda2 implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final Function0 shape;
    public final Modifier border;
    public final long size;
    public final boolean checked;
    public final boolean selected;
    public final boolean hovered;
    public final float fraction;
    public final boolean pressed;
    public final float alpha;
    public final boolean visible;
    public final boolean clickable;
    public final boolean dragging;
    public final boolean focusable;
    /**
     * Passed to DismissibleDialog as its Function2 content.
     */
    public final ComposableLambdaImpl slot;
    /**
     * These three fields are the masks for DismissibleDialog's three mask parameters, in this
     * order.
     */
    public final int changed;
    public final int changedExtra;
    public final int changedMore;
    public final int kind;

    /**
     * Stores every value as given, in DismissibleDialog's parameter order. The caller supplies
     * kind as the last argument.
     */
    public SettingsContentLambda2(boolean enabled, Function0 shape, Modifier border, long size, boolean checked, boolean selected, boolean hovered, float fraction, boolean pressed, float alpha, boolean visible, boolean clickable, boolean dragging, boolean focusable, ComposableLambdaImpl slot, int changed, int changedExtra, int changedMore, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.shape = shape;
        this.border = border;
        this.size = size;
        this.checked = checked;
        this.selected = selected;
        this.hovered = hovered;
        this.fraction = fraction;
        this.pressed = pressed;
        this.alpha = alpha;
        this.visible = visible;
        this.clickable = clickable;
        this.dragging = dragging;
        this.focusable = focusable;
        this.slot = slot;
        this.changed = changed;
        this.changedExtra = changedExtra;
        this.changedMore = changedMore;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selectedKind = this.kind;
        Composer composer = (Composer) composerArg;
        switch (selectedKind) {
            case 0:
                ((Integer) changedArg).getClass();
                // changed gets its lowest bit set, marking a forced call, before
                // updateChangedFlags. changedExtra goes through updateChangedFlags without that
                // bit, and changedMore is passed as is.
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int updatedExtra = RecomposeScopeImplKt.updateChangedFlags(this.changedExtra);
                UiComponents.DismissibleDialog(this.enabled, this.shape, this.border, this.size, this.checked, this.selected, this.hovered, this.fraction, this.pressed, this.alpha, this.visible, this.clickable, this.dragging, this.focusable, (Function2) this.slot, composer, updatedChanged, updatedExtra, this.changedMore);
                return Unit.INSTANCE;
            // Any kind other than 0 takes this branch, which builds the masks and arguments
            // exactly as case 0 does.
            default:
                ((Integer) changedArg).getClass();
                int defaultChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int defaultExtra = RecomposeScopeImplKt.updateChangedFlags(this.changedExtra);
                UiComponents.DismissibleDialog(this.enabled, this.shape, this.border, this.size, this.checked, this.selected, this.hovered, this.fraction, this.pressed, this.alpha, this.visible, this.clickable, this.dragging, this.focusable, (Function2) this.slot, composer, defaultChanged, defaultExtra, this.changedMore);
                return Unit.INSTANCE;
        }
    }
}

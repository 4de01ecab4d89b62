/*
 * Replays a stored DeviceScreens.renderImage call each time the composition invokes it. The call
 * uses the captured title, subtitle, hint, action, modifier and enabled flag. Both kind branches
 * make the same call with the same arguments, and each returns Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class FieldContent implements Function2<Object, Object, Object> {
    public final int kind;
    public final String title;
    public final String subtitle;
    public final String hint;
    public final Function1 onAction;
    public final Modifier icon;
    public final boolean enabled;
    /**
     * Sent to renderImage as the changed mask after bit 0 is set; for example, 4 becomes 5 before
     * updateChangedFlags.
     */
    public final int startPadding;
    /**
     * Passed to renderImage unchanged as its final int argument.
     */
    public final int endPadding;

    /**
     * kind is the last parameter but is stored first.
     */
    public FieldContent(String title, String subtitle, String hint, Function1 onAction, Modifier icon, boolean enabled, int startPadding, int endPadding, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.onAction = onAction;
        this.icon = icon;
        this.enabled = enabled;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int kind = this.kind;
        Object unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                // The changed argument must be a Number for the cast that follows, though its
                // value is unused.
                Composer composer = (Composer) composerObject;
                ((Number) changedObject).intValue();
                DeviceScreens.renderImage(this.title, this.subtitle, this.hint, this.onAction, this.icon, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.startPadding | 1), this.endPadding);
                return unit;
            default:
                Composer composer2 = (Composer) composerObject;
                ((Number) changedObject).intValue();
                DeviceScreens.renderImage(this.title, this.subtitle, this.hint, this.onAction, this.icon, this.enabled, composer2, RecomposeScopeImplKt.updateChangedFlags(this.startPadding | 1), this.endPadding);
                return unit;
        }
    }
}

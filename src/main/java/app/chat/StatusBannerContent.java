/*
 * Re-invokes renderOptionButton with the label, colours, enabled and selected flags, click
 * callback, modifier and elevation captured at construction. It works as a function of a Composer
 * and an int the body ignores. Each call derives fresh flags from changed, while defaultFlags goes
 * through untouched.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class StatusBannerContent implements Function2 {
    public final String label;
    /**
     * Packed Compose colour values, the same form AppColors stores.
     */
    public final long color;
    public final long contentColor;
    public final boolean enabled;
    public final boolean selected;
    public final ActionCallback onClick;
    public final Modifier modifier;
    public final float elevation;
    /**
     * Passes through updateChangedFlags with its lowest bit set before each call. For example,
     * changed 4 becomes 5.
     */
    public final int changed;
    /**
     * Passed as the last argument exactly as captured, unlike changed.
     */
    public final int defaultFlags;

    public StatusBannerContent(
            String label,
            long color,
            long contentColor,
            boolean enabled,
            boolean selected,
            ActionCallback onClick,
            Modifier modifier,
            float elevation,
            int changed,
            int defaultFlags
    ) {
        this.label = label;
        this.color = color;
        this.contentColor = contentColor;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.elevation = elevation;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        Composer composer = (Composer) composerArg;

        int combinedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

        ApprovalComposablesKt.renderOptionButton(
                this.label,
                this.color,
                this.contentColor,
                this.enabled,
                this.selected,
                this.onClick,
                this.modifier,
                this.elevation,
                composer,
                combinedFlags,
                this.defaultFlags
        );

        return kotlin.Unit.INSTANCE;
    }
}

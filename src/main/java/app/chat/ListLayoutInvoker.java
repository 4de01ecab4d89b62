/*
 * Composable lambda that keeps the nine arguments for MarkdownUtils.renderMarkdown and forwards
 * them in a single call. The constructor's changed value is dropped, and the composer's changed
 * argument is only unboxed. Flag 1 makes renderMarkdown run on every invocation rather than skip.
 */
package app.chat;

import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ListLayoutInvoker implements Function2 {
    public final float scale;
    public final List items;
    public final int count;
    public final long duration;
    public final long delay;
    public final List labels;
    public final boolean enabled;
    public final Modifier shape;
    public final List icons;

    public ListLayoutInvoker(List items, int count, List labels, List icons, float scale, long duration, long delay, boolean enabled, Modifier shape, int changed) {
        this.items = items;
        this.count = count;
        this.labels = labels;
        this.icons = icons;
        this.scale = scale;
        this.duration = duration;
        this.delay = delay;
        this.enabled = enabled;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int i = RecomposeScopeImplKt.updateChangedFlags(1);
        // The arguments follow the constructor's order, which differs from the field declaration
        // order. Match this call when adding a field.
        MarkdownUtils.renderMarkdown(this.items, this.count, this.labels, this.icons, this.scale, this.duration, this.delay, this.enabled, this.shape, composer, i);
        return Unit.INSTANCE;
    }
}

package app.chat;

import base.VoidResult;
import callbacks.PairCallback;
import androidx.compose.ui.Modifier;
import runtime.ComposerHandle;
import runtime.RuntimeHelpers;

/**
 * Restart callback that re-renders sized content with the stored colour, thickness and modifier.
 */
public final class SizedRenderer implements PairCallback {
    public final long color;
    public final float thickness;
    public final Modifier modifier;

    public SizedRenderer(long color, float thickness, Modifier modifier, int changed) {
        this.color = color;
        this.thickness = thickness;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ComposerHandle composer = (ComposerHandle) o;
        ((Integer) o1).getClass();
        // Uses fixed flags of 49. The changed constructor argument is ignored.
        int flags = RuntimeHelpers.updateChangedFlags(49);
        ComposeRenderers.renderSizedContent(thickness, flags, color, composer, this.modifier);
        return VoidResult.INSTANCE;
    }
}

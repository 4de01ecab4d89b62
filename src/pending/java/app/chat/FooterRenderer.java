package app.chat;

import base.VoidResult;
import callbacks.PairCallback;
import runtime.ComposerHandle;
import runtime.RuntimeHelpers;

/**
 * Restart callback that re-renders the footer.
 */
public final class FooterRenderer implements PairCallback {
    public final boolean visible;
    public final boolean enabled;
    public final int changed;

    public FooterRenderer(boolean visible, boolean enabled, int changed) {
        this.visible = visible;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ComposerHandle composer = (ComposerHandle) o;
        ((Integer) o1).intValue();
        // ORs in bit 1 to force the update, keeping the original changed bits.
        int flags = RuntimeHelpers.updateChangedFlags(changed | 1);
        ComposeRenderers.renderFooter(visible, enabled, composer, flags);
        return VoidResult.INSTANCE;
    }
}

/*
 * A restartable composable body that redraws one mode item through
 * ComposeRenderers.renderModeItem, using the host, flags, slot, image and counts captured at
 * construction. The kind argument picks a switch branch, yet all three branches make the identical
 * call, so kind does not change the output. The composer passed to invoke is forwarded, and the
 * incoming changed value is unboxed and dropped.
 */
package app.chat;

import app.model.ConversationArtifactContent;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.ImageBitmap;

public final class ModeContent implements Function2<Object, Object, Object> {
    public final int kind;
    public final ConversationArtifactContent host;
    public final boolean flag;
    public final ComposableLambdaImpl slot;
    public final ImageBitmap source;
    public final boolean toggle;
    public final int index;
    public final int count;

    public ModeContent(ConversationArtifactContent host, boolean flag, ComposableLambdaImpl slot, ImageBitmap source, boolean toggle, int index, int count, int kind) {
        this.kind = kind;
        this.host = host;
        this.flag = flag;
        this.slot = slot;
        this.source = source;
        this.toggle = toggle;
        this.index = index;
        this.count = count;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        switch (this.kind) {
            case 0: {
                // ORing 1 into index sets its low bit before updateChangedFlags adjusts it, so
                // index 6 becomes 7 and index 7 stays 7. Here index serves only as this flag
                // source and is not passed on by itself.
                int y = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                // count goes after the composer and the flags rather than beside the other
                // captured values, so the argument order must match renderModeItem's parameter
                // list.
                ComposeRenderers.renderModeItem(
                        this.host,
                        this.flag,
                        this.slot,
                        this.source,
                        this.toggle,
                        c,
                        y,
                        this.count
                );
                break;
            }
            case 1: {
                int y = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                ComposeRenderers.renderModeItem(
                        this.host,
                        this.flag,
                        this.slot,
                        this.source,
                        this.toggle,
                        c,
                        y,
                        this.count
                );
                break;
            }
            default: {
                int y = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                ComposeRenderers.renderModeItem(
                        this.host,
                        this.flag,
                        this.slot,
                        this.source,
                        this.toggle,
                        c,
                        y,
                        this.count
                );
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

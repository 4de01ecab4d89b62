/*
 * Restart lambda that replays ComposeRenderers.renderBlocks with the blocks, text, selection flag,
 * click callback, header and footer slots, compact flag and modifier it captured. Compose invokes
 * it with a composer whenever the block list's scope must recompose.
 */
package app.chat;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class BlockRenderer2 implements Function2<Object, Object, Object> {

    public final List blocks;
    public final String text;
    public final boolean selectable;
    public final Function1 onClick;
    public final Function0 header;
    public final Function0 footer;
    public final boolean compact;
    /**
     * Named theme but typed as a Modifier; it is passed as the modifier argument.
     */
    public final Modifier theme;

    public BlockRenderer2(List blocks, String text, boolean selectable, Function1 onClick, Function0 header, Function0 footer, boolean compact, Modifier theme, int placeholder) {
        this.blocks = blocks;
        this.text = text;
        this.selectable = selectable;
        this.onClick = onClick;
        this.header = header;
        this.footer = footer;
        this.compact = compact;
        this.theme = theme;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        Composer currentComposer = (Composer)composer;
        // Builds the changed mask from 1 alone, so the call is replayed as a forced re-run
        // whatever flags the caller passed.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        ComposeRenderers.renderBlocks(this.blocks, this.text, this.selectable, this.onClick, this.header, this.footer, this.compact, this.theme, currentComposer, changedFlags);
        return Unit.INSTANCE;
    }
}

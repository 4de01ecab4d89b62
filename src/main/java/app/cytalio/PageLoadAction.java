/*
 * Composable callback that draws the artifacts panel from five captured objects: the quote state,
 * item loader, panel state, a StateHolder2 and avatar colors. The variant 0 branch and the default
 * branch pass the same arguments in the same order, so every variant renders the same call.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import net.ArtifactMapper;

public final class PageLoadAction implements Function2 {
    public final ItemLoader itemLoader;
    public final StateHolder2 stateHolder;
    public final QbotQuoteState quoteState;
    public final AvatarColors colors;
    public final QbotPanelState panelState;
    public final int variant;

    /**
     * The constructor takes quoteState, itemLoader, panelState, stateHolder and colors in the same
     * order that ArtifactsPanel receives them.
     */
    public PageLoadAction(
            QbotQuoteState quoteState,
            ItemLoader itemLoader,
            QbotPanelState panelState,
            StateHolder2 stateHolder,
            AvatarColors colors,
            int flags,
            int variant) {
        super();
        this.variant = variant;
        this.quoteState = quoteState;
        this.itemLoader = itemLoader;
        this.panelState = panelState;
        this.stateHolder = stateHolder;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0: {
                Composer currentComposer = (Composer) composer;
                // updateChangedFlags(1) gives the changed bits passed as ArtifactsPanel's last
                // argument, next to the composer from invoke.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ArtifactMapper.ArtifactsPanel(
                        this.quoteState,
                        this.itemLoader,
                        this.panelState,
                        this.stateHolder,
                        this.colors,
                        currentComposer,
                        changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer currentComposer = (Composer) composer;
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ArtifactMapper.ArtifactsPanel(
                        this.quoteState,
                        this.itemLoader,
                        this.panelState,
                        this.stateHolder,
                        this.colors,
                        currentComposer,
                        changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}

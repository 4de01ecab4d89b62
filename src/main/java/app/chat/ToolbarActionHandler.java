/*
 * Replays ArtifactPanels.renderPanel for a captured TabularArtifactPage with the Composer passed
 * to invoke, as a restartable composable body.
 */
package app.chat;

import app.chat.TabularArtifactPage;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ToolbarActionHandler implements Function2<Object, Object, Object> {
    public final int kind;
    public final TabularArtifactPage owner;

    /**
     * panelData is stored as owner; kind only picks a switch case.
     */
    public ToolbarActionHandler(TabularArtifactPage panelData, int changed, int kind) {
        this.kind = kind;
        this.owner = panelData;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Both cases make the same call, with a mask from updateChangedFlags(1) on every
                // call, whatever obj2 holds.
                ArtifactPanels.renderPanel(this.owner, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ArtifactPanels.renderPanel(this.owner, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}

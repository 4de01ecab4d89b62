/*
 * Packs the arguments of one composable call into a Function2 that Compose invokes with a composer
 * and a changed-flag integer, choosing the call by kind. Four constructors fill the same six slots
 * in different orders; the second fixes kind at 5 and the third at 3, while the others take kind
 * from the caller. Only kind 5 is dispatched: it casts the slots back to their types and renders
 * an image thumbnail, and any other kind throws IllegalStateException.
 */
package app.cytalio;

import java.io.Serializable;

import app.chat.ArtifactRenderer;
import app.model.DeliveredArtifactFile;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposeLambdaDispatcher implements Function2<Object, Object, Object> {
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final Object fourth;
    /**
     * Changed bits from the creating call; invoke ORs in bit 1 before updateChangedFlags, so a
     * stored 6 is passed on as 7.
     */
    public final int changed;

    /**
     * Selects the branch in invoke; the caller sets it in the general constructors, and the typed
     * constructors fix it.
     */
    public final int kind;
    public ComposeLambdaDispatcher(Object first, Serializable count, String str, boolean flag, Function0 onEnter, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = count;
        this.third = str;
        this.flag = flag;
        this.fourth = onEnter;
        this.changed = changed;
    }

    /**
     * Fixes kind at 5, the one branch invoke handles, storing the artifact, owner string,
     * three-argument callback and end callback in first to fourth.
     */
    public ComposeLambdaDispatcher(DeliveredArtifactFile deliveredArtifactFile, String str, Function3 onChatRefreshRequested, Function0 onSeedChat, boolean z, int i) {
        this.kind = 5;
        this.first = deliveredArtifactFile;
        this.second = str;
        this.third = onChatRefreshRequested;
        this.fourth = onSeedChat;
        this.flag = z;
        this.changed = i;
    }

    /**
     * Fixes kind at 3, which invoke answers with IllegalStateException.
     */
    public ComposeLambdaDispatcher(String str, Function0 refreshPlanOrchestrator, Modifier modifier, boolean automationPayloadActive, ComposableLambdaImpl onClick, int switching, int $changed) {
        this.kind = 3;
        this.first = str;
        this.second = refreshPlanOrchestrator;
        this.third = modifier;
        this.flag = automationPayloadActive;
        this.fourth = onClick;
        this.changed = $changed;
    }

    /**
     * Same slot layout as the first constructor, with the boolean third in the parameter list and
     * kind supplied by the caller.
     */
    public ComposeLambdaDispatcher(Object profile, Object artifact, boolean isInternalResponse, Object profileMap, Object assistantOwnerLabel, int changed, int kind) {
        this.kind = kind;
        this.first = profile;
        this.second = artifact;
        this.flag = isInternalResponse;
        this.third = profileMap;
        this.fourth = assistantOwnerLabel;
        this.changed = changed;
    }


    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 5:
                {
                    DeliveredArtifactFile artifact = (DeliveredArtifactFile) this.first;
                    String ownerContext = (String) this.second;
                    Function3 localDownloadSnackbar = (Function3) this.third;
                    Function0 onBusyChange = (Function0) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).intValue();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // The flag slot is passed as the boolean between the end callback and the
                    // composer.
                    ArtifactRenderer.renderImageThumbnail(artifact, ownerContext, localDownloadSnackbar, onBusyChange, this.flag, composer, $changed);
                    break;
                }
            default:
                // Kinds 0, 1, 2, 3, 4, 6, default are in ComposeLambdaDispatcher_uncalled.java (their callees are not built).
                throw new IllegalStateException("ComposeLambdaDispatcher kind " + this.kind);
        }
        return Unit.INSTANCE;
    }
}

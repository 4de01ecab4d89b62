/*
 * Function2 in the Compose restart shape that re-invokes one of two composables with captured
 * arguments. The constructor used fixes kind, and kind decides how the shared Object fields are
 * cast in invoke. Kind 0 renders TaskListUiKt.ArtworkSection, with content a composable lambda,
 * secondary a Modifier and tertiary a StorageLocation. Kind 1 renders ArtifactHeader, with content
 * a String and secondary and tertiary Function0 callbacks.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class DualModeAction implements Function2 {
    public final int kind;
    /**
     * Typed as Object because its real type depends on kind; the casts in invoke hold only when
     * the matching constructor built the instance.
     */
    public final Object content;
    public final Function0 onAction;
    public final Object secondary;
    public final Object tertiary;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final int changedFlags;

    public DualModeAction(boolean firstFlag, ComposableLambdaImpl content, Modifier secondary, StorageLocation tertiary, boolean secondFlag, boolean thirdFlag, Function0 onAction, int changedFlags) {
        this.kind = 0;
        this.firstFlag = firstFlag;
        this.content = content;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // changedFlags | 1 keeps the caller's flags and adds the force bit before
                // updateChangedFlags adjusts them, e.g. a stored 6 is passed in as 7.
                TaskListUiKt.ArtworkSection(this.firstFlag, (kotlin.jvm.functions.Function2) (ComposableLambdaImpl) this.content, (Modifier) this.secondary, (StorageLocation) this.tertiary, this.secondFlag, this.thirdFlag, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                Composer headerComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ArtifactComposablesKt.ArtifactHeader((String) this.content, this.onAction, (Function0) this.secondary, (Function0) this.tertiary, this.firstFlag, this.secondFlag, this.thirdFlag, headerComposer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor fixes kind 1. The three booleans fill the same fields as in kind 0, but
     * here they become ArtifactHeader's fifth to seventh arguments.
     */
    public DualModeAction(String content, Function0 onAction, Function0 secondary, Function0 tertiary, boolean firstFlag, boolean secondFlag, boolean thirdFlag, int changedFlags) {
        this.kind = 1;
        this.content = content;
        this.onAction = onAction;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.changedFlags = changedFlags;
    }
}

/*
 * Composable callback whose invoke receives a Composer and a changed mask. It renders a loader
 * sheet for stages 0 and 1 and a loader error dialog for any other stage, passing onComplete and
 * target along. The first constructor takes the stage explicitly. The second always sets stage 2,
 * so it yields the error dialog.
 */
package app.voice4;

import app.cytalio.ui.QbotUiHelpers;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class InteractionHandler implements Function2 {
    public final int stage;
    public final Function0 onComplete;
    public final VoiceConstants target;
    public final int flags;

    public InteractionHandler(SessionBase sessionBase, Function0 actionCallback, VoiceConstants voiceConstants, int flags, int stage) {
        this.stage = stage;
        onComplete = actionCallback;
        target = voiceConstants;
        this.flags = flags;
    }

    public InteractionHandler(SessionBase sessionBase, VoiceConstants voiceConstants, Function0 actionCallback, int flags) {
        stage = 2;
        target = voiceConstants;
        onComplete = actionCallback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int stage = this.stage;
        Composer composer = (Composer) composerArg;
        Integer changed = (Integer) changedArg;
        switch (stage) {
            case 0:
                // Reading the boxed changed value fails with NullPointerException when it is null;
                // its number is not otherwise used.
                changed.getClass();
                // The stored flags are passed with the lowest bit set, through updateChangedFlags,
                // instead of the incoming mask.
                QbotUiHelpers.LoaderSheet(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.onComplete, this.target, null);
                break;
            case 1:
                changed.getClass();
                QbotUiHelpers.LoaderSheet(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.onComplete, this.target, null);
                break;
            default:
                changed.intValue();
                QbotUiHelpers.LoaderErrorDialog(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.onComplete, this.target, null);
                break;
        }
        return Unit.INSTANCE;
    }
}

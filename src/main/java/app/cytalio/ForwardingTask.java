/*
 * Composable callback that draws one of three views, chosen by kind: the composer content, an
 * image selection sheet, or an artifact selection list. Each constructor fixes kind and puts its
 * arguments into shared slots. Some slots change type between kinds: label holds a String for
 * kinds 0 and 2 but an action callback for kind 1. The invoke branch must cast each slot to the
 * type its constructor stored there. invoke takes the Composer from its first argument and ignores
 * the second.
 */
package app.cytalio;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.chat.ArtifactComposablesKt;
import app.chat.ByteImageComposable;
import app.chat.ErrorMessage;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import app.core2.TaggedWrapper;
import androidx.compose.ui.Modifier;

public final class ForwardingTask implements Function2 {
    // Selects which content this callback composes.
    public final int kind;
    /**
     * Untyped slots, read with casts in invoke. For example, arg2 holds composer state for kind 0,
     * an ErrorMessage for kind 1 and an action callback for kind 2.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final boolean enabled;
    public final boolean verbose;
    public final Function1 callback;
    public final Object label;
    public final boolean strict;
    public final Object extra;

    /**
     * Kind 0: arg0 through arg2 hold the wrapper, draft controller and composer state, and extra
     * holds the avatar colors. The flags argument is not kept.
     */
    public ForwardingTask(TaggedWrapper taggedWrapper, ComposerDraftController composerDraftController, QbotComposerState qbotComposerState, boolean enabled, boolean verbose, Function1 callback, String str, boolean z10, AvatarColors avatarColors, int flags) {
        this.kind = 0;
        this.arg0 = taggedWrapper;
        this.arg1 = composerDraftController;
        this.arg2 = qbotComposerState;
        this.enabled = enabled;
        this.verbose = verbose;
        this.callback = callback;
        this.label = str;
        this.strict = z10;
        this.extra = avatarColors;
    }

    /**
     * Kind 2: the second value callback goes into arg1, and the modifier goes into extra.
     */
    public ForwardingTask(List list, String str, Function1 valueCallback2, Function1 valueCallback22, boolean z10, boolean z11, boolean z12, Function0 actionCallback, Modifier modifier2, int flags) {
        this.kind = 2;
        this.arg0 = list;
        this.label = str;
        this.callback = valueCallback2;
        this.arg1 = valueCallback22;
        this.enabled = z10;
        this.verbose = z11;
        this.strict = z12;
        this.arg2 = actionCallback;
        this.extra = modifier2;
    }

    /**
     * Kind 1: label holds the first trailing action callback, and extra holds the second one.
     */
    public ForwardingTask(List list, Function0 actionCallback, Function1 valueCallback2, boolean z10, boolean z11, boolean z12, ErrorMessage errorMessage, Function0 actionCallback2, Function0 actionCallback3, int flags) {
        this.kind = 1;
        this.arg0 = list;
        this.arg1 = actionCallback;
        this.callback = valueCallback2;
        this.enabled = z10;
        this.verbose = z11;
        this.strict = z12;
        this.arg2 = errorMessage;
        this.label = actionCallback2;
        this.extra = actionCallback3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                TaggedWrapper taggedWrapper = (TaggedWrapper) this.arg0;
                ComposerDraftController composerDraftController = (ComposerDraftController) this.arg1;
                QbotComposerState qbotComposerState = (QbotComposerState) this.arg2;
                String str = (String) this.label;
                AvatarColors avatarColors = (AvatarColors) this.extra;
                // The three boolean fields go in the positions each target method expects. For
                // kind 0, label comes between callback and strict.
                QbotScreenKt.showContent(taggedWrapper, composerDraftController, qbotComposerState, this.enabled, this.verbose, this.callback, str, this.strict, avatarColors, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 1:
                List list = (List) this.arg0;
                Function0 actionCallback = (Function0) this.arg1;
                ErrorMessage errorMessage = (ErrorMessage) this.arg2;
                Function0 actionCallback2 = (Function0) this.label;
                Function0 actionCallback3 = (Function0) this.extra;
                ByteImageComposable.renderSelectionSheet(list, actionCallback, this.callback, this.enabled, this.verbose, this.strict, errorMessage, actionCallback2, actionCallback3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            // Any kind other than 0 and 1 reaches this branch, so it relies on the slot layout of
            // the kind 2 constructor.
            default:
                List list2 = (List) this.arg0;
                String str2 = (String) this.label;
                Function1 valueCallback2 = (Function1) this.arg1;
                Function0 actionCallback4 = (Function0) this.arg2;
                Modifier modifier2 = (Modifier) this.extra;
                // Passes a changed-flags value of 3073 instead of the 1 that the other two
                // branches use.
                ArtifactComposablesKt.SelectionList(list2, str2, this.callback, valueCallback2, this.enabled, this.verbose, this.strict, actionCallback4, modifier2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(3073));
                return unit;
        }
    }
}

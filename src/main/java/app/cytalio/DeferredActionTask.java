/*
 * Packs the arguments of one of nine card or text composables into a single object so that
 * composable can be redrawn later. kind picks the target. Each typed constructor fixes kind and
 * spreads its values over four generic slots, and invoke casts those slots back in the same
 * positions for that target. The generic constructor takes kind from the caller and is the only
 * way to reach kinds 0, 3 and 4. If a constructor fills a slot that its branch casts to another
 * type, a ClassCastException is thrown at redraw time, not at construction.
 */
package app.cytalio;

import java.util.List;

import app.chat.ApprovalCards;
import app.chat.ApprovalComposablesKt;
import app.chat.ApprovalStatus;
import app.chat.ByteImageComposable;
import app.chat.ChatHelpers;
import app.chat.ChatLayout;
import app.chat.ToolUseComposablesKt;
import app.model.Approval;
import app.model.ArtifactFileKind;
import app.model.OwnerLookup;
import app.model.ToolUse;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.foundation.layout.PaddingValues;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class DeferredActionTask implements Function2 {
    /**
     * firstArg, secondArg, thirdArg and fourthArg are untyped slots; what each one holds depends
     * on kind, as set by the matching constructor.
     */
    public final Object firstArg;
    public final int flags;
    public final boolean enabled;
    public final Object secondArg;
    public final int extraFlags;
    /**
     * Value 8 and any value outside 0 to 7 both reach the default branch of invoke.
     */
    public final int kind;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * kind 7 layout: tool use in firstArg, modifier in secondArg, status in thirdArg and the click
     * handler in fourthArg, matching the showToolUseCard branch.
     */
    public DeferredActionTask(ToolUse toolUse, boolean enabled, Function0 onClick, Modifier modifier, ApprovalStatus status, int flags, int extraFlags) {
        this.kind = 7;
        this.firstArg = toolUse;
        this.enabled = enabled;
        this.secondArg = modifier;
        this.fourthArg = onClick;
        this.thirdArg = status;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * The caller must pass kind and place each value where that kind's branch casts it. For
     * example, kind 3 expects a List as first, a Function1 as second, a TextStyle as fourth and a
     * Modifier as third. Kind 4 expects a String, a List, a Modifier as fourth and PaddingValues
     * as third.
     */
    public DeferredActionTask(Object first, Object second, boolean enabled, Object fourth, Object third, int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.firstArg = first;
        this.secondArg = second;
        this.enabled = enabled;
        this.fourthArg = fourth;
        this.thirdArg = third;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * kind 1 layout: the two strings go to firstArg and secondArg, the modifier to thirdArg and
     * the callback to fourthArg, which is how ActionText reads them back.
     */
    public DeferredActionTask(String str, String str2, boolean z, Modifier modifier2, Function0 actionCallback, int i, int i2) {
        this.kind = 1;
        this.firstArg = str;
        this.secondArg = str2;
        this.enabled = z;
        this.fourthArg = actionCallback;
        this.thirdArg = modifier2;
        this.flags = i;
        this.extraFlags = i2;
    }

    /**
     * kind 2 layout: the file kind is stored in thirdArg and the strings in firstArg and
     * secondArg, so renderArtifactFile gets them in its own parameter order.
     */
    public DeferredActionTask(ArtifactFileKind fileKind, Function0 onClick, boolean enabled, String str, String str2, int i, int i2) {
        this.kind = 2;
        this.thirdArg = fileKind;
        this.fourthArg = onClick;
        this.enabled = enabled;
        this.firstArg = str;
        this.secondArg = str2;
        this.flags = i;
        this.extraFlags = i2;
    }

    /**
     * kind 5 layout: approval and owner lookup in the first two slots, the submit Function3 in
     * fourthArg and the modifier in thirdArg.
     */
    public DeferredActionTask(Approval approval, OwnerLookup ownerLookup, Function3 approvalSubmitFunction, boolean z, Modifier modifier2, int i, int i2) {
        this.kind = 5;
        this.firstArg = approval;
        this.secondArg = ownerLookup;
        this.fourthArg = approvalSubmitFunction;
        this.enabled = z;
        this.thirdArg = modifier2;
        this.flags = i;
        this.extraFlags = i2;
    }

    /**
     * kind 6 uses the same slots as kind 5, but fourthArg holds a Function0 instead of a
     * Function3.
     */
    public DeferredActionTask(Approval approval, OwnerLookup ownerLookup, Modifier modifier2, Function0 actionCallback, boolean z, int i, int i2) {
        this.kind = 6;
        this.firstArg = approval;
        this.secondArg = ownerLookup;
        this.thirdArg = modifier2;
        this.fourthArg = actionCallback;
        this.enabled = z;
        this.flags = i;
        this.extraFlags = i2;
    }

    /**
     * kind 8 layout: the modifier goes to firstArg, contentSlot to thirdArg and contentSlot2 to
     * secondArg. The default branch passes thirdArg before secondArg, so showCard receives the two
     * slots in constructor order.
     */
    public DeferredActionTask(boolean z, Function0 actionCallback, Modifier modifier2, ComposableLambdaImpl contentSlot, ComposableLambdaImpl contentSlot2, int i, int i2) {
        this.kind = 8;
        this.enabled = z;
        this.fourthArg = actionCallback;
        this.firstArg = modifier2;
        this.thirdArg = contentSlot;
        this.secondArg = contentSlot2;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        // Every branch sets the lowest bit of flags before updateChangedFlags and passes
        // extraFlags unchanged; the second argument is not read at all.
        switch (kind) {
            case 0:
                QbotScreenKt.showListCard((String) firstArg, (String) secondArg, enabled, (Function0) fourthArg, (ComposableLambdaImpl) thirdArg, (Composer) a0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
                break;
            case 1:
                QbotChatKt.ActionText((String) firstArg, (String) secondArg, enabled, (Modifier) thirdArg, (Function0) fourthArg, (Composer) a0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
                break;
            case 2:
                ByteImageComposable.renderArtifactFile((ArtifactFileKind) thirdArg, (Function0) fourthArg, enabled, (String) firstArg, (String) secondArg, (Composer) a0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
                break;
            case 3:
                ChatLayout.renderItems((List) firstArg, (Function1) secondArg, enabled, (TextStyle) fourthArg, (Modifier) thirdArg, (Composer) a0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
                break;
            case 4:
                ChatHelpers.HighlightedText((String) firstArg, (List) secondArg, enabled, (Modifier) fourthArg, (PaddingValues) thirdArg, (Composer) a0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
                break;
            case 5:
                ApprovalComposablesKt.renderSubmissionSection((Approval) firstArg, (OwnerLookup) secondArg, (Function3) fourthArg, enabled, (Modifier) thirdArg, (Composer) a0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
                break;
            case 6:
                ApprovalCards.PlanReviewCard((Approval) firstArg, (OwnerLookup) secondArg, (Modifier) thirdArg, (Function0) fourthArg, enabled, (Composer) a0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
                break;
            case 7:
                ToolUseComposablesKt.showToolUseCard((ToolUse) firstArg, enabled, (Function0) fourthArg, (Modifier) secondArg, (ApprovalStatus) thirdArg, (Composer) a0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
                break;
            // Handles kind 8 and, through the generic constructor, any kind value not listed
            // above.
            default:
                ToolUseComposablesKt.showCard(enabled, (Function0) fourthArg, (Modifier) firstArg, (ComposableLambdaImpl) thirdArg, (ComposableLambdaImpl) secondArg, (Composer) a0, RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Captures seventeen values for TaskListKt.WorkspaceContent and repeats that call as a
 * two-argument function whose first argument is the Composer. The second argument is ignored and
 * the result is always Unit. The ChatViewModel, callbacks, modifier, int and booleans are stored
 * once and passed on unchanged on each run.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ListItemRenderer implements Function2 {
    public final ChatViewModel $attachments;
    public final Function0 $contentDescription;
    public final Function2 $endActions;
    public final int $this_updateScrollIndices$iv;
    public final int $this_updateStartPinned;
    public final Function1 $this_updateWaitToSumIndex;
    public final Function1 $this_updateWaitToTargetSizeIndices;
    public final boolean $this_updateWaitToTargetSizeSumIndices;
    public final Function1 $this_updateWaitToVisibleEnd;
    public final Function1 $this_updateWrapSumIndices;
    public final int $this_updateWrapTargetSizeIndices;
    public final int $unsafeSetUpdateRelativeMeasureCount;
    public final boolean $unsafeUpdateRelativeMeasureCount;
    public final boolean $updateEndPinned;
    public final Modifier $updateScrollIndices;
    public final boolean $updateScrollIndices$iv;
    public final boolean $updateStartPinned;

    /**
     * Parameters do not match the field names: i2 becomes the first flag word, i3 the second and
     * i4 the trailing int, while i is an ordinary argument passed before the booleans.
     */
    public ListItemRenderer(ChatViewModel chatViewModel, Function0 actionCallback, Function1 valueCallback2, Function1 valueCallback22, Function2 function2, Modifier modifier2, int i, boolean z, boolean z2, boolean z3, Function1 valueCallback23, boolean z4, Function1 valueCallback24, boolean z5, int i2, int i3, int i4) {
        this.$attachments = chatViewModel;
        this.$contentDescription = actionCallback;
        this.$this_updateWaitToVisibleEnd = valueCallback2;
        this.$this_updateWrapSumIndices = valueCallback22;
        this.$endActions = function2;
        this.$updateScrollIndices = modifier2;
        this.$this_updateWrapTargetSizeIndices = i;
        this.$updateStartPinned = z;
        this.$updateEndPinned = z2;
        this.$updateScrollIndices$iv = z3;
        this.$this_updateWaitToTargetSizeIndices = valueCallback23;
        this.$this_updateWaitToTargetSizeSumIndices = z4;
        this.$this_updateWaitToSumIndex = valueCallback24;
        this.$unsafeUpdateRelativeMeasureCount = z5;
        this.$this_updateStartPinned = i2;
        this.$this_updateScrollIndices$iv = i3;
        this.$unsafeSetUpdateRelativeMeasureCount = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Only the first flag word gets its lowest bit set before normalization; the second is
        // normalized as stored, and the trailing int skips updateChangedFlags entirely.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.$this_updateStartPinned | 1);
        int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.$this_updateScrollIndices$iv);
        int i = this.$unsafeSetUpdateRelativeMeasureCount;
        // The fourteen captured values go in constructor order, then the Composer and the three
        // ints. Three booleans sit next to each other, so swapping fields here would still compile
        // but pass the wrong values.
        TaskListKt.WorkspaceContent(this.$attachments, this.$contentDescription, this.$this_updateWaitToVisibleEnd, this.$this_updateWrapSumIndices, this.$endActions, this.$updateScrollIndices, this.$this_updateWrapTargetSizeIndices, this.$updateStartPinned, this.$updateEndPinned, this.$updateScrollIndices$iv, this.$this_updateWaitToTargetSizeIndices, this.$this_updateWaitToTargetSizeSumIndices, this.$this_updateWaitToSumIndex, this.$unsafeUpdateRelativeMeasureCount, composer, flags, flags2, i);
        return Unit.INSTANCE;
    }
}

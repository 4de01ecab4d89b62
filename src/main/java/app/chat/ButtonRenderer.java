/*
 * Wraps one of three composable calls as a two-argument function so the Compose runtime can run it
 * again. invoke takes the Composer as its first argument and ignores the second. It forwards the
 * captured flag, callback, modifier and two ints to the composable that $r8$classId selects. All
 * captured values are final and set once in a constructor, so every run passes the same arguments.
 */
package app.chat;

import components.LoaderComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import app.voice4.SessionBase;
import app.voice4.VoiceSessionBase;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ButtonRenderer implements Function2 {
    public final Modifier $modifier;
    /**
     * Picks the branch in invoke: 0 calls TaskListKt.loadMoreButton, 1 calls
     * ToolUseComposablesKt.showClickableCard, and any other value calls
     * LoaderComposables.LoaderContent.
     */
    public final int $r8$classId;
    public final int $this_unsafeUpdateRelativeMeasureCount;
    public final int $this_updateScrollIndices$iv;
    public final boolean $this_updateEndPinned;
    public final Function0 $onClick;

    public ButtonRenderer(SessionBase sessionBase, VoiceSessionBase voiceSessionBase, Modifier modifier2, boolean z, Function0 actionCallback, int i, int i2) {
        // This constructor always stores 2, so instances built here take the default branch and
        // render LoaderContent.
        this.$r8$classId = 2;
        this.$modifier = modifier2;
        this.$this_updateEndPinned = z;
        this.$onClick = actionCallback;
        this.$this_unsafeUpdateRelativeMeasureCount = i;
        this.$this_updateScrollIndices$iv = i2;
    }

    public ButtonRenderer(boolean z, Function0 actionCallback, Modifier modifier2, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.$this_updateEndPinned = z;
        this.$onClick = actionCallback;
        this.$modifier = modifier2;
        this.$this_unsafeUpdateRelativeMeasureCount = i;
        this.$this_updateScrollIndices$iv = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                // Sets the lowest bit of the stored flags and normalizes them with
                // updateChangedFlags before passing them on; the second int is passed through
                // unchanged.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.$this_unsafeUpdateRelativeMeasureCount | 1);
                TaskListKt.loadMoreButton(this.$this_updateEndPinned, this.$onClick, this.$modifier, composer, flags, this.$this_updateScrollIndices$iv);
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.$this_unsafeUpdateRelativeMeasureCount | 1);
                ToolUseComposablesKt.showClickableCard(this.$this_updateEndPinned, this.$onClick, this.$modifier, composer2, flags2, this.$this_updateScrollIndices$iv);
                break;
            default:
                Composer composer3 = (Composer) obj;
                int flags3 = RecomposeScopeImplKt.updateChangedFlags(this.$this_unsafeUpdateRelativeMeasureCount | 1);
                // The first two LoaderContent arguments are null, and here the modifier comes
                // before the boolean and callback, unlike in the other two calls.
                LoaderComposables.LoaderContent(null, null, this.$modifier, this.$this_updateEndPinned, this.$onClick, composer3, flags3, this.$this_updateScrollIndices$iv);
                break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Repeats a ChatButtons.render call as a two-argument function whose first argument is the
 * Composer; the second is ignored and Unit is returned. The SendState, two callbacks, two floats,
 * text and two colors are captured once in the constructor and passed through in that order on
 * each run.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.Color;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TextFieldRenderer implements Function2 {
    public final float $actionClick;
    public final float $colors;
    public final Color $contentPadding;
    public final Function0 $idx;
    public final Color $interactionSource;
    public final Function0 $onLoadMore;
    public final String $placeholder;
    public final SendState $state;
    public final int $this_updateScrollIndices$iv;
    public final int $this_updateStartPinned;

    public TextFieldRenderer(SendState sendState, Function0 actionCallback, Function0 actionCallback2, float f, float f2, String str, Color borderStrokeFactory, Color borderStrokeFactory2, int i, int i2) {
        this.$state = sendState;
        this.$idx = actionCallback;
        this.$onLoadMore = actionCallback2;
        this.$actionClick = f;
        this.$colors = f2;
        this.$placeholder = str;
        this.$interactionSource = borderStrokeFactory;
        this.$contentPadding = borderStrokeFactory2;
        this.$this_updateStartPinned = i;
        this.$this_updateScrollIndices$iv = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The first stored int gets its lowest bit set and is normalized by updateChangedFlags,
        // while the second stored int is passed on raw as the last argument.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.$this_updateStartPinned | 1);
        Function0 actionCallback2 = this.$onLoadMore;
        ChatButtons.render(this.$state, this.$idx, actionCallback2, this.$actionClick, this.$colors, this.$placeholder, this.$interactionSource, this.$contentPadding, composer, flags, this.$this_updateScrollIndices$iv);
        return Unit.INSTANCE;
    }
}

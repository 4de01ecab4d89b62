/*
 * Recomposition lambda that repeats a TaskListKt.ThreadDetails call for one conversation thread.
 * It uses the state, timestamp, layout and flag values captured when it was built, and passes the
 * new composer each time. It keeps no state of its own, so every invocation draws on the same
 * captured values.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import app.model.ConversationThread;
import java.time.Instant;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class InstantStateLambda implements Function2 {
    public final ConversationThread state;
    public final Instant timestamp;
    public final boolean visible;
    public final Modifier style;
    public final Dp layout;
    public final float width;
    public final float height;
    public final float padding;
    public final float spacing;
    public final boolean enabled;
    public final boolean selected;
    public final int count;
    public final int index;
    public final int tint;

    public InstantStateLambda(ConversationThread state, Instant timestamp, boolean visible, Modifier style, Dp layout, float width, float height, float padding, float spacing, boolean enabled, boolean selected, int count, int index, int tint) {
        this.state = state;
        this.timestamp = timestamp;
        this.visible = visible;
        this.style = style;
        this.layout = layout;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.spacing = spacing;
        this.enabled = enabled;
        this.selected = selected;
        this.count = count;
        this.index = index;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        Composer composer = (Composer) composerParam;
        ((Integer) changedParam).getClass();
        // Only the first changed mask gets bit 0 forced on. The second is passed through updateChangedFlags
        // as it is, and tint is passed raw.
        int countChanged = RecomposeScopeImplKt.updateChangedFlags(this.count | 1);
        // For example, with count 8 and index 8, the first mask goes in as 9 and the second as 8.
        int indexChanged = RecomposeScopeImplKt.updateChangedFlags(this.index);
        // The two masks come after composer, and tint is the last argument. Keep this positional
        // order in step with ThreadDetails.
        TaskListKt.ThreadDetails(this.state, this.timestamp, this.visible, this.style, this.layout, this.width, this.height, this.padding, this.spacing, this.enabled, this.selected, composer, countChanged, indexChanged, this.tint);
        return Unit.INSTANCE;
    }
}

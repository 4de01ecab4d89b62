/*
 * Replays one of three composables with a stored float size and a target object when Compose
 * invokes it. The four-argument constructor takes kind from the caller and stores a Modifier as
 * target, which branches 0 (SizedBadge) and 1 (SizedIcon) cast back. The other constructor fixes
 * kind at 2 and stores an EventRowItem, which the default branch casts and renders with
 * EventRowItemView.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RenderLambda2 implements Function2 {
    public final int kind;
    public final float size;
    /**
     * Holds a Modifier for kinds 0 and 1 and an EventRowItem for kind 2; because the default
     * branch casts to EventRowItem, any kind other than 0 or 1 must come with one.
     */
    public final Object target;

    /**
     * The changed argument is not stored; every branch forwards a fixed mask instead.
     */
    public RenderLambda2(float size, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.size = size;
        this.target = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            case 0: {
                Modifier modifier = (Modifier) this.target;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                // This branch forwards updateChangedFlags(49), while the other two forward
                // updateChangedFlags(1); the caller's changed value is never used.
                ChatButtons.SizedBadge(this.size, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            }
            case 1: {
                Modifier modifier = (Modifier) this.target;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                ChatButtons.SizedIcon(this.size, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            default: {
                EventRowItem item = (EventRowItem) this.target;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                ComposeRenderers.EventRowItemView(item, this.size, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }

    public RenderLambda2(EventRowItem eventRowItem, float size, int changed) {
        this.kind = 2;
        this.target = eventRowItem;
        this.size = size;
    }
}

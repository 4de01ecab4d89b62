package app.ui;

import app.chat.ApprovalComposablesKt;
import app.chat.Scope2;
import app.chat.TaskListKt;
import app.chat.ThemeTokens;
import app.cytalio.QbotListItems;

/**
 * One callback type serving four behaviours; kind picks the branch in invoke and is fixed by
 * whichever constructor ran.
 */
public final class ZoomGesture implements jc.n_2 {
    public final int kind;
    public final Object target;
    public final float deltaX;
    public final float deltaY;

    public ZoomGesture(float maxOffset, float avatarSize, O0.f0_2 dragOffset) {
        this.kind = 1;
        this.target = dragOffset;
        this.deltaX = maxOffset;
        this.deltaY = avatarSize;
    }

    /**
     * The trailing int parameter is ignored; this constructor always sets kind 3.
     */
    public ZoomGesture(a1.r_2 content, float scaleX, float scaleY, int kind) {
        this.kind = 3;
        W0.d_2 slot = ThemeTokens.contentSlot;
        this.target = content;
        this.deltaX = scaleX;
        this.deltaY = scaleY;
    }

    public ZoomGesture(OffsetAnimationState offsetState, float offsetX, float offsetY) {
        this.kind = 0;
        this.target = offsetState;
        this.deltaX = offsetX;
        this.deltaY = offsetY;
    }

    /**
     * The trailing int parameter is ignored; this constructor always sets kind 2.
     */
    public ZoomGesture(Scope2 receiver, float resistance, float friction, int kind) {
        this.kind = 2;
        this.target = receiver;
        this.deltaX = resistance;
        this.deltaY = friction;
    }

    @Override
    public final Object invoke(Object change, Object dragAmount) {
        Vb.r_2 unit = Vb.r_2.a;
        switch (this.kind) {
            case 0:
                OffsetAnimationState offsetState = (OffsetAnimationState) this.target;
                // The first argument is read as a scale factor here; the second is unboxed but
                // unused, so it must still be a Float.
                float scale = ((Float) change).floatValue();
                ((Float) dragAmount).floatValue();
                // Both offsets scale from the same factor, so a scale of 0.5 with deltas 10 and 20
                // sets 5 and 10.
                offsetState.offsetX.h(this.deltaX * scale);
                offsetState.offsetY.h(this.deltaY * scale);
                return unit;
            case 1:
                O0.f0_2 dragOffset = (O0.f0_2) this.target;
                t1.r_2 change2 = (t1.r_2) change;
                // deltaX acts as a sign or gain on the raw drag amount, so -1 makes a leftward
                // drag count as positive.
                float dragDelta = ((Float) dragAmount).floatValue() * this.deltaX;
                // Only react when dragging open or while already partly open
                if (!(dragDelta > 0.0f)) {
                    K0.A0_2 swipeRevealState = QbotListItems.swipeRevealState;
                    if (!(dragOffset.f() > 0.0f)) {
                        return unit;
                    }
                }
                // The change is consumed only after the early return, so drags that close an
                // already shut row pass through to other handlers.
                change2.a();
                K0.A0_2 swipeRevealState2 = QbotListItems.swipeRevealState;
                // The offset stays within 0 and deltaY; with deltaY 80, a current 70 plus a drag
                // of 20 stops at 80.
                dragOffset.h(T6.a_2.p(dragOffset.f() + dragDelta, 0.0f, this.deltaY));
                return unit;
            case 2:
                ApprovalComposablesKt.renderStackLayer((Scope2) this.target, this.deltaX, this.deltaY, (O0.p_2) change, O0.b_2.K(391));
                return unit;
            default:
                W0.d_2 slot = ThemeTokens.contentSlot;
                TaskListKt.renderHeader((a1.r_2) this.target, this.deltaX, this.deltaY, (O0.p_2) change, O0.b_2.K(3121));
                return unit;
        }
    }
}

/*
 * A timeline of animation steps, each with a start offset, a duration and an easing curve.
 * interpolate turns an elapsed time into that step's eased progress.
 */
package app.chat;

import androidx.compose.animation.core.Easing;

import kotlin.ranges.RangesKt;

public enum AnimationStep {
    STAMP(180, 470, StampAnimations.StandardCurve),
    SEAL_IMPACT(730, 290, StampAnimations.EaseInCurve),

    SEAL_REBOUND(1020, 125, StampAnimations.EaseOutCurve),
    SEAL_REST(1145, 160, StampAnimations.StandardCurve),

    TITLE(1385, 440, StampAnimations.StandardCurve),
    SUBTITLE(1465, 440, StampAnimations.StandardCurve),
    FIRST_SUGGESTION(1745, 400, StampAnimations.EaseOutCurve),
    SECOND_SUGGESTION(1865, 400, StampAnimations.EaseOutCurve),
    THIRD_SUGGESTION(1985, 400, StampAnimations.EaseOutCurve);

    public final int start;
    public final int duration;
    public final Easing easing;

    AnimationStep(int start, int duration, Easing easing) {
        this.start = start;
        this.duration = duration;
        this.easing = easing;
    }

    /**
     * Maps time into the step's window and clamps it to 0..1 before easing. Example for STAMP
     * (start 180, duration 470): time 415 gives (415-180)/470 = 0.5, time 100 clamps to 0 and time
     * 700 clamps to 1.
     */
    public final float interpolate(float time) {
        float fraction = RangesKt.coerceIn((time - start) / duration, 0.0F, 1.0F);
        return easing.transform(fraction);
    }
}

/*
 * Callback that writes a sanitized scale into target.value, but only when applied is false;
 * otherwise it changes nothing.
 */
package app.voice4;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ScaleUpdater implements Function0 {
    public final ArtifactTempStore target;
    public final float scale;
    public final boolean applied;

    public ScaleUpdater(ArtifactTempStore target, float scale, boolean applied) {
        this.target = target;
        this.scale = scale;
        this.applied = applied;
    }

    @Override
    public final Object invoke() {
        if (!this.applied) {
            float scale = this.scale;
            // non-finite or non-positive scales fall back to 1
            float value = Float.isInfinite(scale) || Float.isNaN(scale) || !(scale > 0.0f) ? 1.0f : scale;
            this.target.value = value;
        }
        return Unit.INSTANCE;
    }
}

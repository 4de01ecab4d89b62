package app.ui3;

import app.chat.ToggleResult;

public final class ToggleState implements jc.a_2 {
    public final float threshold;
    public final O0.a0_2 firstFlag;
    public final O0.a0_2 secondFlag;
    public final O0.f0_2 offset;

    public ToggleState(float threshold, O0.a0_2 firstFlag, O0.a0_2 secondFlag, O0.f0_2 offset) {
        this.threshold = threshold;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.offset = offset;
    }

    /**
     * Both flags set selects the first result; otherwise an offset above 0.5 does. Reached needs
     * both flags and a positive threshold, with half a unit of slack: threshold 10 is reached at
     * offset 9.5.
     */
    @Override
    public final Object invoke() {
        float f = HomeScreenKt.contentPaddingLarge;
        boolean booleanValue = (Boolean) this.firstFlag.getValue();
        boolean booleanValue1 = (Boolean) this.secondFlag.getValue();
        float offsetValue = this.offset.f();
        boolean reached = false;
        boolean z = (booleanValue && booleanValue1) || offsetValue > 0.5f;
        if (booleanValue && booleanValue1) {
            float f2 = this.threshold;
            if (f2 > 0.0f && offsetValue >= f2 - 0.5f) {
                reached = true;
            }
        }
        return new ToggleResult(z, reached);
    }
}

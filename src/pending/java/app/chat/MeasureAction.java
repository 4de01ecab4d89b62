package app.chat;

/**
 * Deferred measurement that produces a dp value from the stored size, padding and constraints when
 * invoked.
 */
public final class MeasureAction implements jc.a_2 {
    public final W1.c_2 constraints;
    public final float heightDp;
    public final SlotOffsetCalculator measurer;
    public final float paddingDp;
    public final float widthDp;

    public MeasureAction(SlotOffsetCalculator slotOffsetCalculator, float width, float height, float padding, W1.c_2 density) {
        this.measurer = slotOffsetCalculator;
        this.widthDp = width;
        this.heightDp = height;
        this.paddingDp = padding;
        this.constraints = density;
    }

    @Override
    public final Object invoke() {
        SlotOffsetCalculator slotOffsetCalculator = this.measurer;
        float width = this.widthDp;
        float height = this.heightDp;
        float padding = this.paddingDp;
        // The float result is wrapped as a dp value. This assumes interpolate returns dp.
        return new W1.f_2(slotOffsetCalculator.interpolate(width, height, padding, this.constraints));
    }
}

package app.chat;

/**
 * Every variant runs the same code: read an integer pixel count from state and convert it with the
 * density into a dp value.
 */
public final class DimensionProvider implements jc.a_2 {
    // Selects which lambda this shared class stands for; all convert pixels to dp.
    public final int variant;
    public final W1.c_2 density;
    public final O0.E_2 pixels;

    public DimensionProvider(W1.c_2 density, O0.E_2 pixels, int variant) {
        this.variant = variant;
        this.density = density;
        this.pixels = pixels;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    // The number is truncated to int before conversion, so fractional pixels are
                    // dropped.
                    int intValue = ((Number) this.pixels.getValue()).intValue();
                    float dp = this.density.X(intValue);
                    return new W1.f_2(dp);
                }
            case 1:
                {
                    int intValue = ((Number) this.pixels.getValue()).intValue();
                    float dp = this.density.X(intValue);
                    return new W1.f_2(dp);
                }
            case 2:
                {
                    int intValue = ((Number) this.pixels.getValue()).intValue();
                    float dp = this.density.X(intValue);
                    return new W1.f_2(dp);
                }
            case 3:
                {
                    int intValue = ((Number) this.pixels.getValue()).intValue();
                    float dp = this.density.X(intValue);
                    return new W1.f_2(dp);
                }
            default:
                {
                    int intValue = ((Number) this.pixels.getValue()).intValue();
                    float dp = this.density.X(intValue);
                    return new W1.f_2(dp);
                }
        }
    }
}

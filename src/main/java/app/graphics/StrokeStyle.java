package app.graphics;

public final class StrokeStyle {
    public final float width;
    public final float miterLimit;

    public StrokeStyle(float f) {
        this(f, 10.0f);
    }

    public StrokeStyle(float f, float f2) {
        this.width = f;
        this.miterLimit = f2;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("BasicStroke{width=");
        builder.append(this.width);
        builder.append(", miterLimit=");
        return builder.append(this.miterLimit).append('}').toString();
    }
}

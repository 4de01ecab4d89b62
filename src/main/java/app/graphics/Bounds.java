package app.graphics;

public final class Bounds {
    public int bottom;
    public int left;
    public int right;
    public int top;
}

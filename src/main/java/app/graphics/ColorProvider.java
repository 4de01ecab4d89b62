package app.graphics;

public interface ColorProvider {
    ColorValue getColor();
}

package app.graphics;

import android.graphics.Typeface;

import java.util.Locale;

public final class FontStyle {
    public final float size;
    public final Typeface typeface;

    public FontStyle(Typeface typeface, int i, float f) {
        int currentStyle = (typeface.isBold() ? 1 : 0) | (typeface.isItalic() ? 2 : 0);
        if (currentStyle != i) {
            typeface = Typeface.create(typeface, 0 | (i & 1) | (i & 2));
        }
        this.typeface = typeface;
        this.size = f;
    }

    public FontStyle(String str) {
        this(orDefault(Typeface.create(str.toLowerCase(Locale.US), 0)), 0, 10);
    }

    // Falls back to the default typeface when none could be created.
    private static Typeface orDefault(Typeface typeface) {
        return typeface == null ? Typeface.DEFAULT : typeface;
    }
}

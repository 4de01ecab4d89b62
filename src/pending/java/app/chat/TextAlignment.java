package app.chat;

/**
 * Maps each option to the matching horizontal alignment value.
 */
public enum TextAlignment {
    LEFT(a1.c_2.d),
    CENTER(a1.c_2.e),
    RIGHT(a1.c_2.f);

    public final a1.j alignment;

    TextAlignment(a1.j alignment) {
        this.alignment = alignment;
    }
}

package app.chat;

/**
 * Fixed colors built from packed ARGB longs; colorError and colorSurface share one value.
 */
public abstract class ThemeColors6 {
   public static final long colorPrimary = h1.p_2.e(4279505940L);
   public static final long colorError = h1.p_2.e(4288650907L);
   public static final long colorSuccess = h1.p_2.e(4290558906L);
   public static final long colorSurface = h1.p_2.e(4288650907L);
}

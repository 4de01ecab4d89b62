package app.chat;

public abstract class ThemeColors2 {
   /**
    * Packed color value, converted once when the class loads.
    */
   public static final long accentColor = h1.p_2.e(4288650907L);
}

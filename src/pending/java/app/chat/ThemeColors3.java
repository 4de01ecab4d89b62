package app.chat;

/**
 * Packed color constants built from ARGB values.
 */
public abstract class ThemeColors3 {
   public static final long nearWhite = graphics.ColorValues.fromArgb(4293848811L);
   public static final long gray = graphics.ColorValues.fromArgb(4286282613L);
   public static final long darkGray;
   public static final long grayAlt;
   public static final long nearBlack;
   public static final long charcoal;
   public static final long lightGray;

   static {
      // These results are discarded; only the assigned fields are kept.
      graphics.ColorValues.fromArgb(4284703329L);
      darkGray = graphics.ColorValues.fromArgb(4282926915L);
      // Same value as gray.
      grayAlt = graphics.ColorValues.fromArgb(4286282613L);
      nearBlack = graphics.ColorValues.fromArgb(4279900439L);
      charcoal = graphics.ColorValues.fromArgb(4280953126L);
      lightGray = graphics.ColorValues.fromArgb(4287993231L);
      graphics.ColorValues.fromArgb(4280098074L);
      graphics.ColorValues.fromArgb(4293848811L);
      graphics.ColorValues.fromArgb(4284703329L);
      graphics.ColorValues.fromArgb(4280953126L);
   }
}

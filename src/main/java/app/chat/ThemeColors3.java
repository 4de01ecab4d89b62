/*
 * Fixed color constants stored as packed long values, created once at class load through
 * ColorKt.Color.
 */
package app.chat;

public abstract class ThemeColors3 {
   public static final long nearWhite = androidx.compose.ui.graphics.ColorKt.Color(4293848811L);
   /**
    * gray and grayAlt are built from the same argument, so they hold equal values.
    */
   public static final long gray = androidx.compose.ui.graphics.ColorKt.Color(4286282613L);
   /**
    * This field and the four after it are assigned in the static block, in the order they are
    * declared.
    */
   public static final long darkGray;
   public static final long grayAlt;
   public static final long nearBlack;
   public static final long charcoal;
   public static final long lightGray;

   static {
      androidx.compose.ui.graphics.ColorKt.Color(4284703329L);
      darkGray = androidx.compose.ui.graphics.ColorKt.Color(4282926915L);
      grayAlt = androidx.compose.ui.graphics.ColorKt.Color(4286282613L);
      nearBlack = androidx.compose.ui.graphics.ColorKt.Color(4279900439L);
      charcoal = androidx.compose.ui.graphics.ColorKt.Color(4280953126L);
      lightGray = androidx.compose.ui.graphics.ColorKt.Color(4287993231L);
      androidx.compose.ui.graphics.ColorKt.Color(4280098074L);
      androidx.compose.ui.graphics.ColorKt.Color(4293848811L);
      androidx.compose.ui.graphics.ColorKt.Color(4284703329L);
      androidx.compose.ui.graphics.ColorKt.Color(4280953126L);
   }
}

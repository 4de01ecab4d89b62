/*
 * Static composable lambda slots created once when the class loads; copyScopeBareSlot and
 * deviceRowSlot each wrap a ComposableContent entry under a fixed key and are marked untracked.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableLambdas2 {
   public static final ComposableLambdaImpl copyScopeBareSlot;
   public static final ComposableLambdaImpl deviceRowSlot;

   static {
      ComposableContent content = ComposableContent.CopyScopeBare;
      copyScopeBareSlot = new ComposableLambdaImpl(2074404349, false, content);
      content = ComposableContent.CopyScopeEmpty;
      new ComposableLambdaImpl(266127830, false, content);
      content = ComposableContent.DeviceRow;
      deviceRowSlot = new ComposableLambdaImpl(-1260970584, false, content);
   }
}

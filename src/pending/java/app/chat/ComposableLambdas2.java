package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Shared composable slots created once per class load.
 */
public abstract class ComposableLambdas2 {
   public static final lambdas.ComposableLambdaImpl copyScopeBareSlot;
   public static final lambdas.ComposableLambdaImpl deviceRowSlot;

   static {
      ComposableContent content = ComposableContent.CopyScopeBare;
      copyScopeBareSlot = new lambdas.new ComposableLambdaImpl(2074404349, false, content);
      content = ComposableContent.CopyScopeEmpty;
      // This slot is built but not kept.
      new lambdas.new ComposableLambdaImpl(266127830, false, content);
      content = ComposableContent.DeviceRow;
      deviceRowSlot = new lambdas.new ComposableLambdaImpl(-1260970584, false, content);
   }
}

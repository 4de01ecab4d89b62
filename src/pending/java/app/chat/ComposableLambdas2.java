package app.chat;

/**
 * Shared composable slots created once per class load.
 */
public abstract class ComposableLambdas2 {
   public static final lambdas.ContentSlot copyScopeBareSlot;
   public static final lambdas.ContentSlot deviceRowSlot;

   static {
      ComposableContent content = ComposableContent.CopyScopeBare;
      copyScopeBareSlot = new lambdas.ContentSlot(content, false, 2074404349);
      content = ComposableContent.CopyScopeEmpty;
      // This slot is built but not kept.
      new lambdas.ContentSlot(content, false, 266127830);
      content = ComposableContent.DeviceRow;
      deviceRowSlot = new lambdas.ContentSlot(content, false, -1260970584);
   }
}

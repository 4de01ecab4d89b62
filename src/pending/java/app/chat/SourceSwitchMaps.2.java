package app.chat;

/**
 * VoiceSource ordinal-to-case table.
 */
public abstract class SourceSwitchMaps {
   public static final int[] $SwitchMap$app$chat$VoiceSource;

   static {
      // Slots for missing constants stay 0.
      int[] ordinals = new int[VoiceSource.values().length];
      try {
         ordinals[VoiceSource.CLOUD.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[VoiceSource.DEVICE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[VoiceSource.FIRST_USE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$app$chat$VoiceSource = ordinals;
   }
}

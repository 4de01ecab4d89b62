/*
 * A lookup table indexed by AttachmentError ordinals. It gives six listed constants the case
 * numbers 1 to 6 in the listed order, and every other slot holds 0.
 */
package app.chat;

public abstract class UploadErrorSwitchMaps {
   public static final int[] $SwitchMap$app$chat$UploadError;

   static {
      // The array length is the enum's constant count at load time, so every ordinal has a slot.
      int[] ordinals = new int[AttachmentError.values().length];
      // Each store is wrapped separately. A listed constant missing at run time leaves only its
      // slot at 0, and the rest of the table is still built.
      try {
         ordinals[AttachmentError.IMAGE_TOO_LARGE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[AttachmentError.IMAGE_PREPARATION_FAILED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[AttachmentError.FILE_UPLOAD_UNAVAILABLE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[AttachmentError.FILE_TOO_LARGE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[AttachmentError.FILE_UPLOAD_FAILED.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[AttachmentError.FILE_EXPIRED.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$app$chat$UploadError = ordinals;
   }
}

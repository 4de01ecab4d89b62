/*
 * Maps each ContentKind ordinal to a case number from 1 to 11 for switches over ContentKind. The
 * order follows the assignments below, not the declaration: MARKDOWN, declared second, maps to 1,
 * while TEXT, declared first, maps to 4.
 */
package app.model;

public abstract class PreviewKindMapping {
   public static final int[] $SwitchMap$app$model$ContentKind;

   static {
      // The array is sized by the run-time constant count, so a kind not assigned below keeps 0
      // and falls to a switch's default branch.
      int[] ordinals = new int[ContentKind.values().length];
      try {
         ordinals[ContentKind.MARKDOWN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ContentKind.HTML.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ContentKind.TABULAR.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ContentKind.TEXT.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ContentKind.IMAGE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ContentKind.ANIMATED_IMAGE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ContentKind.PDF.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ContentKind.AUDIO.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ContentKind.VIDEO.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ContentKind.EXTERNAL_DOCUMENT.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ContentKind.UNSUPPORTED.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$app$model$ContentKind = ordinals;
   }
}

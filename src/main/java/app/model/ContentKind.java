/*
 * Lists content categories, ending with UNSUPPORTED; declaration order fixes the ordinals that
 * PreviewKindMapping indexes by.
 */
package app.model;

public enum ContentKind {
   TEXT,
   MARKDOWN,
   TABULAR,
   IMAGE,
   ANIMATED_IMAGE,
   PDF,
   AUDIO,
   VIDEO,
   HTML,
   EXTERNAL_DOCUMENT,
   UNSUPPORTED;

   ContentKind() {
   }
}

/*
 * Fifteen content kinds as constants; declaration order fixes each one's ordinal value.
 */
package app.chat;

public enum ContentType {
   TEXT,
   MARKDOWN,
   TABULAR,
   MERMAID,
   SVG,
   HTML,
   STATIC_IMAGE,
   ANIMATED_IMAGE,
   PDF,
   AUDIO,
   VIDEO,
   EXTERNAL_DOCUMENT,
   RESTRICTED,
   UNSUPPORTED,
   DISABLED;

}

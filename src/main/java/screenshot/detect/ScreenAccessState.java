/*
 * Four states of screen access, from unsupported through denied.
 */
package screenshot.detect;

public enum ScreenAccessState {
   UnsupportedSdk,
   FullImages,
   PartialVisual,
   Denied;
}

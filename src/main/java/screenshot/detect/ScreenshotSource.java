/*
 * Two origins from which a screenshot event can be reported.
 */
package screenshot.detect;

public enum ScreenshotSource {
   ScreenCaptureCallback,
   MediaStore;
}

/*
 * Value holding an event id and a detection time, compared by both fields.
 */
package screenshot.detect;

public final class ScreenCaptureSignal {
   public final long eventId;
   public final long detectedAtMs;

   public ScreenCaptureSignal(long eventId, long detectedAtMs) {
      this.eventId = eventId;
      this.detectedAtMs = detectedAtMs;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScreenCaptureSignal)) {
         return false;
      } else {
         ScreenCaptureSignal that = (ScreenCaptureSignal)other;
         // Equal only when both eventId and detectedAtMs match, consistent with hashCode.
         return this.eventId != that.eventId ? false : this.detectedAtMs == that.detectedAtMs;
      }
   }

   @Override
   public int hashCode() {
      // Combines both hashes as 31·a + b; eventId 1 and detectedAtMs 2 give 31 + 2 = 33.
      return Long.hashCode(this.eventId) * 31 + Long.hashCode(this.detectedAtMs);
   }

   @Override
   public String toString() {
      return "ScreenshotScreenCaptureSignal(eventId=" + this.eventId + ", detectedAtMs=" + this.detectedAtMs + ")";
   }
}

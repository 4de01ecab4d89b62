/*
 * Immutable pair of an event id and a detection time, with getters and value equality over both
 * fields.
 */
package screenshot.detect;

public final class ScreenshotResult {
   public final long eventId;
   public final long detectedAtMs;

   public ScreenshotResult(long eventId, long detectedAtMs) {
      this.eventId = eventId;
      this.detectedAtMs = detectedAtMs;
   }

   public final long getEventId() {
      return this.eventId;
   }

   public final long getDetectedAtMs() {
      return this.detectedAtMs;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScreenshotResult)) {
         return false;
      } else {
         ScreenshotResult that = (ScreenshotResult)other;
         // A differing eventId short-circuits to false before detectedAtMs is compared.
         return this.eventId != that.eventId ? false : this.detectedAtMs == that.detectedAtMs;
      }
   }

   @Override
   public int hashCode() {
      // Same 31·a + b scheme as ScreenCaptureSignal: eventId 3 and detectedAtMs 0 give 93.
      return Long.hashCode(this.eventId) * 31 + Long.hashCode(this.detectedAtMs);
   }

   @Override
   public String toString() {
      return "ScreenshotFeedbackAttachmentRequest(eventId=" + this.eventId + ", detectedAtMs=" + this.detectedAtMs + ")";
   }
}

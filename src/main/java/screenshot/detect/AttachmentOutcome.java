/*
 * Enumerates ten outcomes, one for each way an attachment attempt can end.
 */
package screenshot.detect;

public enum AttachmentOutcome {
   Attached,
   UnsupportedSdk,
   MissingEvent,
   StaleEvent,
   FutureEvent,
   Expired,
   QueryFailed,
   NoCandidate,
   MultipleCandidates,
   ReadFailed;
}

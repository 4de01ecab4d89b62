/*
 * Five freshness categories for an event, from current through expired.
 */
package screenshot.detect;

public enum EventFreshness {
   Current,
   Missing,
   Stale,
   Future,
   Expired;
}

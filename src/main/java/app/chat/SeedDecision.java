/*
 * Two outcomes, ALLOW and REJECT_KEEP_DRAFTS, with ordinals 0 and 1.
 */
package app.chat;

public enum SeedDecision {
   ALLOW,
   REJECT_KEEP_DRAFTS;
}

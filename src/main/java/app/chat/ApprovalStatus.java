/*
 * Six fixed status constants; their declaration order sets each one's ordinal value.
 */
package app.chat;

public enum ApprovalStatus {
   NONE,
   APPROVED,
   REJECTED,
   ANSWERED,
   PLAN_MODE_ENTERED,
   PLAN_MODE_SKIPPED;

}

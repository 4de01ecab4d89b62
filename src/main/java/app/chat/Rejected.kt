/*
 * A Tagged value carrying the AttachmentIssue behind a rejection.
 */
package app.chat

data class Rejected(
    val issue: AttachmentIssue,
) : Tagged

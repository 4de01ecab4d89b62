/*
 * Bundles a share request's id with optional attachments and an optional owner user id.
 */
package app.auth3

import app.chat.ShareAttachments

internal data class SystemShareRequest(
    val id: String,
    val attachments: ShareAttachments?,
    val ownerUserId: String?
)

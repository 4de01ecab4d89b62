/*
 * Identifies an avatar's owner by resource scope and bot id, compared by value.
 */
package app.cytalio

data class QbotAvatarOwner(val scope: ResourceScope, val botId: String)

/*
 * One cached message: ids, revision strings, read and deleted flags, optional payload.
 */
package app.message.cache

data class CachedMessageRecord(val id: String, val order: String, val revision: String, val isRead: Boolean, val deleted: Boolean, val payload: String?)

/*
 * Whether payload exists, plus the error's class name if the check failed.
 */
package app.cache2

data class CachePayloadCheck(val hasPayload: Boolean, val errorType: String?)

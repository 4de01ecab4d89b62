/*
 * A cached page: a metadata string plus a mutable list of records.
 */
package app.message.cache

data class CachedMessagePage(val metadata: String, val records: ArrayList<CachedMessageRecord>)

package app.automation

/**
 * Readers for decoded JSON objects (maps with string keys), the template parser's names for the raw-map
 * readers of RawMapValues.kt: a missing key or a value of another type reads as empty ("", an empty
 * map or list) or, for numbers, null. Unlike [longValue], [getLong] takes JSON numbers only.
 */
object JsonFields {
    /** The string under [key], or "" when it is absent or not a string. */
    fun getString(key: String, map: Map<*, *>): String = readString(key, map)

    /** The object under [key], or an empty map when it is absent or not an object. */
    fun getMap(key: String, map: Map<*, *>): Map<*, *> = nestedMap(key, map)

    /** The objects in the list under [key]; elements that are not objects are left out. */
    fun getMapList(key: String, map: Map<*, *>): List<Map<*, *>> =
        (map[key] as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()

    /** The number under [key] as a whole number, or null when it is absent or not a number. */
    fun getLong(key: String, map: Map<*, *>): Long? = (map[key] as? Number)?.toLong()
}

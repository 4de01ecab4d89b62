package app.automation

// Readers for the raw JSON maps that automation tasks and runs keep (AutomationTask.raw,
// AutomationRun.raw) and that JsonFields reads templates with: a missing key or a value of another
// type reads as empty.

/** The string under [key], or "" when it is absent or not a string. */
fun readString(key: String, map: Map<*, *>): String = map[key] as? String ?: ""

/** The object under [key], or an empty map when it is absent or not an object. */
@Suppress("UNCHECKED_CAST")
fun nestedMap(key: String, map: Map<*, *>): Map<String, Any?> =
    map[key] as? Map<String, Any?> ?: emptyMap()

/** The whole number under [key] (a JSON number or a numeric string), or null when there is none. */
fun longValue(key: String, map: Map<String, Any?>): Long? = when (val value = map[key]) {
    is Number -> value.toLong()
    is String -> value.toLongOrNull()
    else -> null
}

/** The objects of the array under [key]; an absent key, another type or a non-object element reads as none. */
@Suppress("UNCHECKED_CAST")
fun jsonList(key: String, map: Map<*, *>): List<Map<String, Any?>> =
    (map[key] as? List<*>)?.mapNotNull { it as? Map<String, Any?> } ?: emptyList()

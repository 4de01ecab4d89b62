package app.session2

/**
 * The service a decoded session entry is routed to: its "service" value, "rm" or "qas" in any
 * case (the names the router logs); null when the entry names none or another one.
 */
internal fun parseSessionService(entry: Map<*, *>): Environment2? {
    val service = (entry["service"] as? String)?.trim() ?: return null
    return Environment2.values().firstOrNull { it.name.equals(service, ignoreCase = true) }
}

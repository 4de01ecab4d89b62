package app.automation

/** The text under [key] of an event's JSON [payload], null when it is absent, not text or blank. */
internal fun stringField(key: String, payload: Map<String, Any?>): String? = (payload[key] as? String)?.takeIf { it.isNotBlank() }

package ui

/** The receiver when it holds non-blank text, else [other] when that does, else null; nothing is trimmed. */
fun String?.firstNonBlank(other: String?): String? =
    this?.takeIf { it.isNotBlank() } ?: other?.takeIf { it.isNotBlank() }

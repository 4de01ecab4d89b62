package app.util

/** The string itself, or null when it is null or blank (no trimming of a kept value). */
fun String?.nilIfBlank(): String? = if (isNullOrBlank()) null else this

package runtime

/** A Compose state read for its value whatever its type (the composer host's draft lists and their change callbacks). */
typealias ValueState = androidx.compose.runtime.State<Any?>

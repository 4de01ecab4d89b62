package app.flags

/**
 * Whether the boolean flag [key] is on among a policy's feature [values]: a flag the policy does
 * not name is on (as the remote-control flags beside it read), one it names is on only when it is
 * `true`, so a value of another type turns the feature off.
 */
fun isFlagEnabled(key: String, values: Map<String, Any?>): Boolean =
    if (values.containsKey(key)) values[key] == true else true

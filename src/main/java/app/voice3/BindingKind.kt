package app.voice3

/** The binding target's kind; rawValue is the wire name the gateway uses in the target's "kind". */
enum class BindingKind(val rawValue: String) {
    PROJECT("project"),
    TASK("task");

    val value: String
        get() = rawValue
}

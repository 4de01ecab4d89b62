package app.model

/** The JSON literal null. */
object JsonNull : JsonValue() {
    override fun toString(): String = "JsonNull"
}

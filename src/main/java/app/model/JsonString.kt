/*
 * Wraps a string as a JsonValue, equal and hashed alike exactly when the wrapped strings match.
 */
package app.model

class JsonString(val value: String) : JsonValue() {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is JsonString -> false
        value != other.value -> false
        else -> true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String = "JsonString(value=$value)"
}

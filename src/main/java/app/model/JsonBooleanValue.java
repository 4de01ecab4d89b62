/*
 * JSON boolean node wrapping one primitive flag; two nodes are equal exactly when their flags
 * match, and the hash is Boolean.hashCode of that flag.
 */
package app.model;

public final class JsonBooleanValue extends JsonValue {
    public final boolean value;

    public JsonBooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof JsonBooleanValue)) return false;
        JsonBooleanValue typedOther = (JsonBooleanValue) other;
        return this.value == typedOther.value;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(value);
    }

    @Override
    public String toString() {
        return "JsonBool(value=" + value + ")";
    }
}

/*
 * JSON object node over a LinkedHashMap of named JsonValue entries kept by reference; equality
 * follows the Map contract and ignores key order, while toString lists entries in insertion order.
 */
package app.model;

import java.util.LinkedHashMap;

public final class JsonObjectValue extends JsonValue {
    public final LinkedHashMap<String, JsonValue> entries;

    public JsonObjectValue(LinkedHashMap<String, JsonValue> entries) {
        this.entries = entries;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof JsonObjectValue)) return false;
        JsonObjectValue typedOther = (JsonObjectValue) other;
        return this.entries.equals(typedOther.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return "JsonObject(entries=" + entries + ")";
    }
}

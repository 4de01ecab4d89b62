/*
 * JSON array node holding an ArrayList of JsonValue elements kept by reference; equality and hash
 * delegate to that list, so element order counts and later changes to the list change both.
 */
package app.model;

import java.util.ArrayList;

public final class JsonArrayValue extends JsonValue {
    public final ArrayList<JsonValue> elements;

    public JsonArrayValue(ArrayList<JsonValue> elements) {
        this.elements = elements;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof JsonArrayValue)) return false;
        JsonArrayValue typedOther = (JsonArrayValue) other;
        return this.elements.equals(typedOther.elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public String toString() {
        return "JsonArray(elements=" + elements + ")";
    }
}

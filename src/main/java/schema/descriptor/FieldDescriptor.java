package schema.descriptor;

import java.util.Collections;
import java.util.Map;

/**
 * Field descriptor containing name and properties
 */
public final class FieldDescriptor {

    public final String name;
    public final Map properties;

    /**
     * Creates a new field descriptor with name and properties.
     *
     * @param name       field name
     * @param properties map of property values
     */
    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Creates a field descriptor with no properties.
     *
     * @param name field name
     * @return a new field descriptor with empty properties
     */
    public static FieldDescriptor of(String name) {
        // The shared immutable empty map, so no allocation per call; any attempt to mutate the
        // properties of this descriptor throws.
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;
        FieldDescriptor that = (FieldDescriptor) o;
        // A null name or null properties throws NullPointerException here and in hashCode.
        return name.equals(that.name) && properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + properties.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Only the property values are printed, not the keys, so descriptors that differ only in
        // keys can print the same text.
        return "FieldDescriptor{" +
                "name=" + name +
                ", properties=" + properties.values() +
                '}';
    }
}

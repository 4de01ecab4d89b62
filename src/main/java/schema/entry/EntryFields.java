package schema.entry;

import schema.descriptor.FieldDescriptor;

/** The fields a map entry is encoded with. */
public final class EntryFields {
    public static final FieldDescriptor keyDescriptor = FieldDescriptor.of("key");
    public static final FieldDescriptor valueDescriptor = FieldDescriptor.of("value");

    private EntryFields() {
    }
}

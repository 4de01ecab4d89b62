/*
 * Serves as the fallback encoder of JsonObjectWriter, so any value matched by no other rule there
 * reaches encode here; the kind fixed at construction picks what happens.
 */
package app.json;

import schema.descriptor.EncodingException;
import schema.descriptor.ObjectEncoder;
import schema.descriptor.ObjectWriter;
import schema.entry.EntryFields;

import java.io.IOException;
import java.util.Map;

/** Encodes a Map.Entry (kind 1); any other kind rejects the value as having no encoder. */
public final class MapEntryEncoder implements ObjectEncoder {
    public final int kind;

    public MapEntryEncoder(int i) {
        this.kind = i;
    }

    @Override // schema.descriptor.ObjectEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 1:
                // The cast is unchecked, so a non-entry value under kind 1 throws
                // ClassCastException, not EncodingException.
                Map.Entry entry = (Map.Entry) obj;
                ObjectWriter subject = (ObjectWriter) obj2;
                // Key then value go through add, so with a JsonObjectWriter a null key or value
                // follows its ignoreNullValues rule; e.g. entry a=1 writes "a" under
                // keyDescriptor's name, then 1 under valueDescriptor's name.
                subject.add(EntryFields.keyDescriptor, entry.getKey());
                subject.add(EntryFields.valueDescriptor, entry.getValue());
                break;
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}

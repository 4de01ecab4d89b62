/*
 * Value encoder whose kind, fixed at construction, picks the write; JsonObjectWriter runs such
 * encoders to write a bare value with no surrounding object.
 */
package app.json;

import schema.descriptor.ValueWriter;

import java.io.IOException;

/** Encodes a String (kind 0) or a Boolean value. */
public final class ValueEncoder implements schema.descriptor.ValueEncoder {
    public final int kind;

    public ValueEncoder(int i) {
        this.kind = i;
    }

    @Override // schema.descriptor.ValueEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0:
                ((ValueWriter) obj2).writeString((String) obj);
                break;
            default:
                // Any kind other than 0 casts the value to Boolean; e.g. a kind of 5 with the
                // value "x" throws ClassCastException.
                Boolean bool = (Boolean) obj;
                ((ValueWriter) obj2).writeBoolean(bool.booleanValue());
                break;
        }
    }
}

package app.encoding;

import app.voice.text.ToStringHelper;

import schema.ItemSchema;
import serial.EncodeContext;
import serial.ResumeContinuation;
import serial.RuntimeState;

public final class NullEncoder implements RuntimeState {
    public static final NullEncoder INSTANCE = new NullEncoder();

    @Override
    public final void write(ResumeContinuation writer, Object object, EncodeContext context) {
        if (object == null) {
            int fieldCount = ItemSchema.fieldCount;
            throw null;
        }
        throw new ClassCastException();
    }

    @Override
    public final int computeSize(Object object, EncodeContext context) {
        ToStringHelper.verify(object);
        int fieldCount = ItemSchema.fieldCount;
        throw null;
    }
}

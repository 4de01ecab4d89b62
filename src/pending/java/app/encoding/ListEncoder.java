/*
 * Computes the encoded size of a ListMessage paired with a list of items, and writes that pair.
 * computeSize derives a BrushFactory from the message and stores it in the EncodeContext. write
 * later retrieves it by class, so computeSize must run first on the same context. The size is the
 * header field size plus the value field size, and only an empty item list reaches that sum.
 */
package app.encoding;

import app.voice.text.ToStringHelper;

import lists.ListMessage;
import model.BrushFactory;
import schema.ItemSchema;
import schema.ListFields;
import app.chat.ArtifactFetcher;
import serial.ArtifactTempRoot;
import serial.EncodeContext;
import schema.descriptor.FieldDescriptor;
import serial.ResumeContinuation;
import serial.SessionController;

import java.util.List;

public final class ListEncoder implements ArtifactFetcher {
    public static final ListEncoder INSTANCE = new ListEncoder();

    @Override
    public final int computeSize(Object object, Object object2, EncodeContext context) {
        ListMessage message = (ListMessage) object;
        List list = (List) object2;
        BrushFactory brush = BrushFactory.from(message);
        // The brush is stored in the context so that write can fetch it by class and not derive it
        // again.
        context.store(brush);
        int size = ArtifactTempRoot.fieldSize(ListFields.header, brush);
        FieldDescriptor items = ListFields.items;
        if (!list.isEmpty()) {
            int tag = items.tag;
            if (list.size() > 0) {
                Object first = list.get(0);
                context.advance();
                ToStringHelper.verify(first);
                int fieldCount = ItemSchema.fieldCount;
                // Non-empty item lists are not supported.
                throw null;
            }
        }
        // Example: a header size of 4 and a value size of 6 give 10, and the empty item list adds
        // nothing to that total.
        return SessionController.valueSize(ListFields.value, message.value, context) + size;
    }

    @Override
    public final void write(ResumeContinuation writer, Object object, Object object2, EncodeContext context) {
        ListMessage message = (ListMessage) object;
        List list = (List) object2;
        BrushFactory brush = (BrushFactory) context.retrieve(BrushFactory.class);
        writer.writeMessage(ListFields.header, brush);
        // Items are written with NullEncoder, between the header and value fields, in the same
        // field order that the size uses.
        writer.writeList(ListFields.items, list, NullEncoder.INSTANCE, context);
        writer.writeValue(ListFields.value, message.value, context);
    }
}

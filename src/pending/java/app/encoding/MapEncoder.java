/*
 * Computes the encoded size of a MapMessage paired with a map, and writes that pair, encoding the
 * map entries with ListEncoder. computeSize stores a CacheSnapshot derived from the message in the
 * EncodeContext, and write retrieves it by class. Sizing must therefore come first on the same
 * context. Sizing passes SECOND_KEY to the map call, while writing passes FIRST_KEY.
 */
package app.encoding;

import keys.EncodeKey;
import maps.MapMessage;
import model.CacheSnapshot;
import schema.MapFields;
import app.chat.ArtifactFetcher;
import serial.ArtifactTempRoot;
import serial.EncodeContext;
import schema.descriptor.FieldDescriptor;
import serial.ResumeContinuation;
import serial.SessionController;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class MapEncoder implements ArtifactFetcher {
    public static final MapEncoder INSTANCE = new MapEncoder();
    public static final EncodeKey FIRST_KEY;
    public static final EncodeKey SECOND_KEY;

    static {
        AtomicInteger counter = EncodeContext.idCounter;
        FIRST_KEY = new EncodeKey();
        SECOND_KEY = new EncodeKey();
    }

    @Override
    public final int computeSize(Object object, Object object2, EncodeContext context) {
        MapMessage message = (MapMessage) object;
        Map map = (Map) object2;
        CacheSnapshot snapshot = CacheSnapshot.from(message);
        context.store(snapshot);
        int size = ArtifactTempRoot.fieldSize(MapFields.header, snapshot);
        // The total is the header size plus the entries field size; for example, a header of 3 and
        // entries of 20 give 23.
        int total = SessionController.mapSize(MapFields.entries, map, ListEncoder.INSTANCE, context, SECOND_KEY) + size;
        FieldDescriptor header = MapFields.header;
        return total;
    }

    @Override
    public final void write(ResumeContinuation writer, Object object, Object object2, EncodeContext context) {
        MapMessage message = (MapMessage) object;
        Map map = (Map) object2;
        CacheSnapshot snapshot = (CacheSnapshot) context.retrieve(CacheSnapshot.class);
        writer.writeMessage(MapFields.header, snapshot);
        writer.writeMap(MapFields.entries, map, ListEncoder.INSTANCE, context, FIRST_KEY);
        FieldDescriptor header = MapFields.header;
        // getClass raises NullPointerException here when the message is null, which happens after
        // the fields are written.
        message.getClass();
    }
}

package app.encoding;

import keys.EncodeKey;
import scan.ScanFields;
import serial.EncodeContext;
import serial.MessageEncoder;
import serial.ResumeContinuation;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScanState extends MessageEncoder {
    public static final EncodeKey FIRST_KEY;
    public static final EncodeKey SECOND_KEY;
    public int count;
    public Map map;
    public final EncodeContext state = new EncodeContext();

    static {
        AtomicInteger counter = EncodeContext.idCounter;
        FIRST_KEY = new EncodeKey();
        SECOND_KEY = new EncodeKey();
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final void encode(ResumeContinuation writer) {
        EncodeContext context = this.state;
        context.depth = 0;
        context.position = 0;
        writer.writeMap(ScanFields.entries, this.map, MapEncoder.INSTANCE, context, SECOND_KEY);
    }
}

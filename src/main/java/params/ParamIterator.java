package params;

import app.parcel2.EventValues;
import java.util.Iterator;

/** Iterates an app.parcel2.EventValues' parameter names: the keys of its bundle. */
public final class ParamIterator implements Iterator<String> {
    private final Iterator<String> keys;

    public ParamIterator(EventValues values) {
        this.keys = values.bundle.keySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public String next() {
        return keys.next();
    }
}

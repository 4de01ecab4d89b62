/*
 * Forwards each call to the client in appClient by building a request object from the arguments
 * and passing it to appClient.b. Methods that return data also pass a fresh G_2 sink, read its
 * result with sink.b and a method-specific number, then convert it with G_2.c to the expected
 * class. When that gives null, each method falls back as coded: an empty list, an empty map, 25,
 * or a locally built long. The string getters return null as is.
 */
package analytics.bridge;

import android.os.BaseBundle;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.G_2;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.Y_2;
import com.google.android.gms.internal.measurement.Z_2;
import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.j0_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Bridge that forwards measurement calls to {@link j0_2}.
 */
public final class AnalyticsBridge implements app.parcel2.G0_2 {

    public final j0_2 appClient;

    public AnalyticsBridge(j0_2 appClient) {
        this.appClient = appClient;
    }

    @Override
    public final List a(String packageName, String eventName) {
        G_2 sink = new G_2();
        appClient.b(new Y_2(appClient, packageName, eventName, sink, 1));
        // Passes 5000 to sink.b, as the map getter does.
        List list = (List) G_2.c(sink.b(5000L), List.class);
        // A null result becomes the shared immutable empty list, so callers can iterate without a
        // null check but cannot add to it.
        return list == null ? Collections.EMPTY_LIST : list;
    }

    @Override
    public final Map b(String packageName, String eventName, boolean includeInternal) {
        G_2 sink = new G_2();
        // The same request type is used in e, where it takes a bundle and true instead of a
        // boolean and a sink.
        appClient.b(new e0_2(appClient, packageName, eventName, includeInternal, sink));
        BaseBundle result = sink.b(5000L);
        // A null or empty bundle short-circuits to the immutable empty map.
        if (result == null || result.size() == 0) {
            return Collections.EMPTY_MAP;
        }
        // Sized to the bundle, so it does not grow while values are copied.
        HashMap values = new HashMap(result.size());
        for (String key : result.keySet()) {
            Object value = result.get(key);
            // Only Double, Long and String values are copied. Any other type, such as an Integer
            // or a nested bundle, is dropped without notice.
            if (value instanceof Double || value instanceof Long || value instanceof String) {
                values.put(key, value);
            }
        }
        return values;
    }

    @Override
    public final void c(Bundle defaults) {
        // No sink is passed, so nothing is read back; the same holds for e, g, h and i.
        appClient.b(new X_2(appClient, defaults, 1));
    }

    @Override
    public final String d() {
        G_2 sink = new G_2();
        appClient.b(new d0_2(appClient, sink, 1));
        // Passes 50 to sink.b, while the other string getters pass 500.
        return (String) G_2.c(sink.b(50L), String.class);
    }

    @Override
    public final void e(String packageName, String eventName, Bundle params) {
        appClient.b(new e0_2(appClient, packageName, eventName, params, true));
    }

    @Override
    public final String f() {
        G_2 sink = new G_2();
        appClient.b(new d0_2(appClient, sink, 4));
        return (String) G_2.c(sink.b(500L), String.class);
    }

    @Override
    public final void g(String eventName) {
        appClient.b(new Z_2(appClient, eventName, 1));
    }

    @Override
    public final void h(String packageName, String eventName, Bundle params) {
        appClient.b(new Y_2(appClient, packageName, eventName, params, 0));
    }

    @Override
    public final void i(String eventName) {
        appClient.b(new Z_2(appClient, eventName, 2));
    }

    @Override
    public final int j(String key) {
        G_2 sink = new G_2();
        appClient.b(new a0_2(appClient, key, sink, 1));
        // Passes 10000 to sink.b, the largest value in this class.
        Integer value = (Integer) G_2.c(sink.b(10000L), Integer.class);
        // Falls back to 25 when no Integer comes back.
        return value == null ? 25 : value.intValue();
    }

    @Override
    public final String k() {
        G_2 sink = new G_2();
        appClient.b(new d0_2(appClient, sink, 3));
        return (String) G_2.c(sink.b(500L), String.class);
    }

    @Override
    public final long l() {
        G_2 sink = new G_2();
        appClient.b(new d0_2(appClient, sink, 2));
        Long value = (Long) G_2.c(sink.b(500L), Long.class);
        if (value == null) {
            // No value from the service: fall back to a locally generated one.
            long seed = System.nanoTime() ^ System.currentTimeMillis();
            // The client counter is incremented before it is added, so each fallback adds a new
            // offset even when the random parts match.
            return new Random(seed).nextLong() + ++appClient.e;
        }
        // Unboxes the Long that the service supplied.
        return value;
    }

    @Override
    public final String m() {
        G_2 sink = new G_2();
        appClient.b(new d0_2(appClient, sink, 0));
        return (String) G_2.c(sink.b(500L), String.class);
    }
}

package app.session2;

import java.util.List;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

public abstract class StringListJson {
    // JSON adapter for a list of strings
    public static final JsonAdapter ADAPTER;

    static {
        Moshi.Builder builder = new Moshi.Builder();
        // Adapter built once at class load for the List of String type and shared by all callers.
        ADAPTER = builder.build().adapter(Types.newParameterizedType(List.class, String.class), Util.NO_ANNOTATIONS, null);
    }
}

package app.session2;

import java.util.List;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

public abstract class StringListAdapters {
    public static final JsonAdapter adapter;

    static {
        Moshi.Builder builder$ = new Moshi.Builder();
        // Built once on class load and shared by every caller.
        JsonAdapter adapter$ = builder$.build().adapter(Types.newParameterizedType(List.class, String.class), Util.NO_ANNOTATIONS, null);
        adapter = adapter$;
    }
}

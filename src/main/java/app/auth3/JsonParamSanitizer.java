/*
 * Flattens request parameters. sanitize copies the input map, then passes each value found under a
 * sensitive key to collectNested. collectNested reads that value as a Map or as a JSON object
 * string parsed with Moshi. It copies that level's string fields into the copy where a key is
 * missing or blank, then recurses into its own sensitive keys, five levels deep at most.
 */
package app.auth3;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * 敏感 key 名单：命中时递归合并完整嵌套对象；未命中时只抽取明确字符串字段。
 */
public abstract class JsonParamSanitizer {
    /**
     * Moshi adapter for Map<String, Object>, used to parse string values that look like a JSON
     * object.
     */
    public static final JsonAdapter GSON_PARSER;
    /**
     * Keys whose values are unpacked as nested containers rather than copied as plain fields.
     */
    public static final Set SENSITIVE_KEYS = ArraysKt.toSet(new String[]{"data", "payload", "extra", "extras"});

    static {
        Moshi.Builder builder = new Moshi.Builder();
        GSON_PARSER = builder.build().adapter(Types.newParameterizedType(Map.class, String.class, Object.class), Util.NO_ANNOTATIONS, null);
    }

    /**
     * Lifts string entries out of obj into linkedHashMap; i is the nesting depth, starting at 0
     * from sanitize.
     */
    public static void collectNested(Object obj, LinkedHashMap linkedHashMap, int i) {
        // Calls with i from 0 to 4 run, so at most five nested levels are read and deeper payloads
        // stop here.
        if (i >= 5) {
            return;
        }
        Map map = null;
        if (obj instanceof Map) {
            map = (Map) obj;
        } else if (obj instanceof String) {
            String str = (String) obj;
            // Only strings of at most 65536 chars whose trimmed text starts with '{' are parsed;
            // arrays, plain text and longer strings yield no map.
            if (str.length() <= 65536 && StringsKt.startsWith(StringsKt.trim((CharSequence) str).toString(), "{", false)) {
                Object obj2;
                // A parse error is captured as a Result failure instead of thrown, so bad JSON
                // such as "oops{" just leaves map null.
                try {
                    obj2 = (Map) GSON_PARSER.fromJson(str);
                } catch (Throwable e) {
                    obj2 = ResultKt.createFailure(e);
                }
                map = (Map) (obj2 instanceof Failure ? null : obj2);
            }
        }
        if (map != null) {
            // A non-string value is never copied in this pass, and neither is a sensitive key.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if ((key instanceof String) && !SENSITIVE_KEYS.contains(key) && (value instanceof String)) {
                    // Only fill keys that are still missing or blank
                    CharSequence existing = (CharSequence) linkedHashMap.get(key);
                    // For example, a top-level name="" is replaced by a nested name="Ann", but a
                    // non-blank top-level name is kept.
                    if (existing == null || StringsKt.isBlank(existing)) {
                        linkedHashMap.put(key, value);
                    }
                }
            }
            // Runs after the first pass, so this level's strings are filled before any deeper ones
            // for the same key.
            for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
                Object key2 = entry2.getKey();
                Object value2 = entry2.getValue();
                if (CollectionsKt.contains((Iterable) SENSITIVE_KEYS, key2)) {
                    collectNested(value2, linkedHashMap, i + 1);
                }
            }
        }
    }

    /**
     * Example: {name:"", data:"{\"name\":\"Ann\",\"extra\":{\"id\":\"7\"}}"} returns data
     * unchanged, name="Ann", and id="7" lifted from depth 1.
     */
    public static LinkedHashMap sanitize(Map map) {
        // Only this copy is written to, so the input map stays as it was and its entries all
        // appear in the result.
        LinkedHashMap linkedHashMap = new LinkedHashMap(map);
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (SENSITIVE_KEYS.contains((String) entry.getKey())) {
                linkedHashMap2.put(entry.getKey(), entry.getValue());
            }
        }
        // Each sensitive value is unpacked at depth 0, in the input's iteration order.
        Iterator it = linkedHashMap2.values().iterator();
        while (it.hasNext()) {
            collectNested(it.next(), linkedHashMap, 0);
        }
        return linkedHashMap;
    }
}

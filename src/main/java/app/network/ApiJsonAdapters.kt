package app.network

import com.alnevio.mobile.core.networking.SkipBadListElements
import com.alnevio.mobile.core.networking.SkipBadMapElements
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The API's Moshi adapters for its lenient qualifiers: a list marked [SkipBadListElements] and a
 * map marked [SkipBadMapElements] drop each element that fails to decode and keep the others.
 */
class ApiJsonAdapters : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        SkipBadListElementsFactory.create(type, annotations, moshi)
            ?: SkipBadMapElementsFactory.create(type, annotations, moshi)

    /** Serves `@SkipBadListElements List<T>`: an element that fails to decode is left out. */
    private object SkipBadListElementsFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            val others = Types.nextAnnotations(annotations, SkipBadListElements::class.java) ?: return null
            if (Types.getRawType(type) != List::class.java) return null
            val elementType = Types.collectionElementType(type, List::class.java)
            return SkipBadListAdapter(moshi.adapter<Any?>(elementType, others)).nullSafe()
        }
    }

    /** Serves `@SkipBadMapElements Map<K, V>`: an entry whose value fails to decode is left out. */
    private object SkipBadMapElementsFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            val others = Types.nextAnnotations(annotations, SkipBadMapElements::class.java) ?: return null
            if (Types.getRawType(type) != Map::class.java) return null
            val keyAndValue = (type as? ParameterizedType)?.actualTypeArguments
                ?: arrayOf<Type>(Any::class.java, Any::class.java)
            return SkipBadMapAdapter(
                moshi.adapter<Any?>(keyAndValue[0]),
                moshi.adapter<Any?>(keyAndValue[1], others),
            ).nullSafe()
        }
    }

    private class SkipBadListAdapter(private val elementAdapter: JsonAdapter<Any?>) : JsonAdapter<List<Any?>>() {
        override fun fromJson(reader: JsonReader): List<Any?> {
            val elements = ArrayList<Any?>()
            reader.beginArray()
            while (reader.hasNext()) {
                // The element is decoded from a peek, so a failure leaves the reader at its start
                // and skipValue moves past it either way.
                try {
                    elements.add(elementAdapter.fromJson(reader.peekJson()))
                } catch (_: JsonDataException) {
                }
                reader.skipValue()
            }
            reader.endArray()
            return elements
        }

        override fun toJson(writer: JsonWriter, value: List<Any?>?) {
            writer.beginArray()
            value!!.forEach { elementAdapter.toJson(writer, it) }
            writer.endArray()
        }
    }

    private class SkipBadMapAdapter(
        private val keyAdapter: JsonAdapter<Any?>,
        private val valueAdapter: JsonAdapter<Any?>,
    ) : JsonAdapter<Map<Any?, Any?>>() {
        override fun fromJson(reader: JsonReader): Map<Any?, Any?> {
            val entries = LinkedHashMap<Any?, Any?>()
            reader.beginObject()
            while (reader.hasNext()) {
                reader.promoteNameToValue()
                val key = keyAdapter.fromJson(reader)
                try {
                    entries[key] = valueAdapter.fromJson(reader.peekJson())
                } catch (_: JsonDataException) {
                }
                reader.skipValue()
            }
            reader.endObject()
            return entries
        }

        override fun toJson(writer: JsonWriter, value: Map<Any?, Any?>?) {
            writer.beginObject()
            value!!.forEach { (key, entryValue) ->
                writer.promoteValueToName()
                keyAdapter.toJson(writer, key)
                valueAdapter.toJson(writer, entryValue)
            }
            writer.endObject()
        }
    }
}

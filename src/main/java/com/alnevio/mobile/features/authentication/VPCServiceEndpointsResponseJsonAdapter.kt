/*
 * Converts VPCServiceEndpointsResponse to and from JSON for Moshi, using one shared List<String>
 * adapter for all four keys. fromJson matches each name against a prebuilt options table and
 * clears a bit in a mask for every known key it reads. Afterwards it calls the primary constructor
 * when all four keys were present. Otherwise it uses the default-argument constructor, looked up
 * by reflection and cached. toJson writes all four names in a fixed order.
 */
package com.alnevio.mobile.features.authentication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VPCServiceEndpointsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VPCServiceEndpointsResponse>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson. Reordering
     * this list breaks the mapping in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("centerNodes", "inferNodes", "nesNodes",
            "openapiNodes")


    /**
     * This is a val with no initializer, so it is assigned in init. It is nullable, so an explicit
     * JSON null gives a null list.
     */
    private val listAdapter: JsonAdapter<List<String>?>

    /**
     * Volatile publishes the cached constructor across threads. If two threads race, each only
     * repeats the same reflective lookup.
     */
    @Volatile
    private var constructorCache: Constructor<VPCServiceEndpointsResponse>? = null
    override fun fromJson(reader: JsonReader): VPCServiceEndpointsResponse {
        var centerNodes: List<String>? = null
        var inferNodes: List<String>? = null
        var nesNodes: List<String>? = null
        var openapiNodes: List<String>? = null
        // The mask starts with every bit set, and each key read clears its own bit: centerNodes 1,
        // inferNodes 2, nesNodes 4, openapiNodes 8.
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // centerNodes
                    centerNodes = listAdapter.fromJson(reader)
                    // If a key appears twice, the later value overwrites the earlier one. Clearing
                    // the bit again changes nothing.
                    mask1 = mask1 and 1.inv()
                }
                1 -> {
                    // inferNodes
                    inferNodes = listAdapter.fromJson(reader)
                    mask1 = mask1 and 2.inv()
                }
                2 -> {
                    // nesNodes
                    nesNodes = listAdapter.fromJson(reader)
                    mask1 = mask1 and 4.inv()
                }
                3 -> {
                    // openapiNodes
                    openapiNodes = listAdapter.fromJson(reader)
                    mask1 = mask1 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested arrays or objects.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with its low four bits cleared, which means all four keys were seen. For
        // example, if only centerNodes and nesNodes appear, the mask is -1 & ~1 & ~4 = -6 and the
        // reflective path runs.
        if (mask1 == -16) {
            return VPCServiceEndpointsResponse(
                centerNodes = centerNodes,
                inferNodes = inferNodes,
                nesNodes = nesNodes,
                openapiNodes = openapiNodes
            )
        } else {
            // The constructor's parameters are the four lists, the mask and a marker. Each set bit
            // tells it to use that parameter's default instead. The defaults are null, which
            // matches the initial local values, so both paths produce equal objects.
            val localConstructor = constructorCache ?:
                    VPCServiceEndpointsResponse::class.java.getDeclaredConstructor(
                            List::class.java, List::class.java, List::class.java,
                            List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorCache = it }
            return localConstructor.newInstance(centerNodes, inferNodes, nesNodes, openapiNodes,
                    mask1, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VPCServiceEndpointsResponse?) {
        if (value == null) {
            // A null value throws here, so a nullable response must be written through a
            // nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("centerNodes")
        listAdapter.toJson(writer, value.centerNodes)
        writer.name("inferNodes")
        listAdapter.toJson(writer, value.inferNodes)
        writer.name("nesNodes")
        listAdapter.toJson(writer, value.nesNodes)
        writer.name("openapiNodes")
        listAdapter.toJson(writer, value.openapiNodes)
        writer.endObject()
    }

    override fun toString(): String {
        // 49 is only the initial capacity of the builder.
        return buildString(49) { this.append("GeneratedJsonAdapter(").append("VPCServiceEndpointsResponse")
                .append(')') }
    }

    init {
        val tmp = Types.newParameterizedType(List::class.java, String::class.java);
        // The last argument names the field in Moshi's error messages. The same adapter is still
        // used for all four keys.
        listAdapter = moshi.adapter<List<String>?>(tmp, emptySet(), "centerNodes")
    }
}

package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserPlanResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserPlanResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("plan_tier")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "planTier")

    @Volatile
    private var cachedConstructor: Constructor<UserPlanResponse>? = null

    override fun fromJson(reader: JsonReader): UserPlanResponse {
        var planTier: String? = null

        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null is accepted and still clears the bit, so it is stored as
                    // null rather than taking the default.
                    planTier = stringAdapter.fromJson(reader)
                    // Clear the bit of the defaulted "planTier" parameter.
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared because "plan_tier" was present, so the default value is not
        // needed.
        if (mask == -2) {
            return UserPlanResponse(
                planTier = planTier,
            )
        }

        val localConstructor = cachedConstructor
        // This reflective path runs only when "plan_tier" is absent; the mask then keeps bit 0 set
        // and the default applies.
        val constructor = localConstructor ?: UserPlanResponse::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { cachedConstructor = it }

        return constructor.newInstance(
            planTier,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UserPlanResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("plan_tier")
        stringAdapter.toJson(writer, value_.planTier)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(UserPlanResponse)") }
}

/*
 * Gives Moshi the shared scalar attribute adapter for a Map type carrying exactly one annotation,
 * TechnicalScalarValues; any other type gets null so Moshi tries other factories.
 */
package app.telemetry

import com.alnevio.mobile.app.telemetry.TechnicalScalarValues
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal class TechnicalAttributesAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (Types.getRawType(type) == Map::class.java && annotations.size == 1 && annotations.first() is TechnicalScalarValues) TechnicalAttributesJsonAdapter.instance else null
}

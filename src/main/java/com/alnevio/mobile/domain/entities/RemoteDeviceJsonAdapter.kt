/*
 * Converts RemoteDevice to and from JSON using the snake_case key names from its @Json
 * annotations. fromJson collects each field into a nullable local and throws for a null or missing
 * required value. It also records in a bit mask which defaulted fields were seen. If every
 * defaulted field was seen, it calls the constructor directly; otherwise it calls the defaults
 * constructor reflectively so Kotlin fills in the gaps. That constructor is looked up once and
 * cached in a volatile field, and toJson writes all eleven keys in declaration order.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteDeviceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteDevice>() {
  /**
   * Positions here are the indices selectName returns and the cases in fromJson; they also match
   * the constructor parameter positions that the mask bits rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "reported_name",
      "alias",
      "icon",
      "display_name",
      "effective_icon",
      "revision",
      "products",
      "mobile_visibility_overrides",
      "hostname_key",
      "settings_available",
  )

  /**
   * One non-null String adapter is shared by id, reported_name, display_name and effective_icon.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * This adapter is shared by alias, icon and hostname_key, which all accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "alias")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "revision")

  private val productsAdapter: JsonAdapter<List<RemoteDeviceProduct>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RemoteDeviceProduct::class.java), emptySet(), "products")

  private val mobileVisibilityOverridesAdapter: JsonAdapter<Map<String, Boolean>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Boolean::class.javaObjectType), emptySet(), "mobileVisibilityOverrides")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "settingsAvailable")

  /**
   * This caches the defaults constructor; if two threads race on first use, each may look it up,
   * and either result is the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<RemoteDevice>? = null

  override fun fromJson(reader: JsonReader): RemoteDevice {
      var id: String? = null
      var reportedName: String? = null
      var alias: String? = null
      var icon: String? = null
      var displayName: String? = null
      var effectiveIcon: String? = null
      var revision: Long? = null
      var products: List<RemoteDeviceProduct>? = null
      var mobileVisibilityOverrides: Map<String, Boolean>? = null
      var legacyHostnameKey: String? = null
      var settingsAvailable: Boolean? = null
      // All bits start set; bit i stands for constructor parameter i and is cleared once that
      // defaulted field has been read.
      var mask: Int = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // id, display_name and revision have no default, so they touch no mask bit and are
          // checked for presence only at the end.
          0 -> id = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)

          1 -> {
            reportedName = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("reportedName", "reported_name", reader)

            // Bit 1 is cleared only after a non-null value is stored, so a cleared bit guarantees
            // the local holds a usable value for the direct-constructor casts.
            mask = mask and 2.inv()
          }
          2 -> {
            // An explicit JSON null for a nullable field still clears its bit and passes null,
            // which matches the default.
            alias = nullableStringAdapter.fromJson(reader)
            mask = mask and 4.inv()
          }

          3 -> {
            icon = nullableStringAdapter.fromJson(reader)
            mask = mask and 8.inv()
          }

          4 -> displayName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("displayName", "display_name", reader)

          5 -> {
            effectiveIcon = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("effectiveIcon", "effective_icon", reader)

            mask = mask and 32.inv()
          }

          6 -> revision = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("revision", "revision", reader)

          7 -> {
            products = productsAdapter.fromJson(reader)
            mask = mask and 128.inv()
          }

          8 -> {
            // A JSON null here throws rather than falling back to the empty-map default.
            mobileVisibilityOverrides = mobileVisibilityOverridesAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("mobileVisibilityOverrides", "mobile_visibility_overrides", reader)

            mask = mask and 256.inv()
          }

          9 -> {
            legacyHostnameKey = nullableStringAdapter.fromJson(reader)
            mask = mask and 512.inv()
          }

          10 -> {
            settingsAvailable = nullableBooleanAdapter.fromJson(reader)
            mask = mask and 1024.inv()
          }

          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // -1967 is -1 with bits 1, 2, 3, 5, 7, 8, 9 and 10 cleared (2+4+8+32+128+256+512+1024 =
      // 1966), meaning every defaulted key was present.
      if (mask == -1967) {
        // All parameters with defaults are set, invoke the constructor directly
        return RemoteDevice(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                reportedName = reportedName as String,
                alias = alias,
                icon = icon,
                displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
                effectiveIcon = effectiveIcon as String,
                revision = revision ?: throw Util.missingProperty("revision", "revision", reader),
                products = products,
                mobileVisibilityOverrides = mobileVisibilityOverrides as Map<String, Boolean>,
                legacyHostnameKey = legacyHostnameKey,
                settingsAvailable = settingsAvailable
        )
      } else {
        // Reflectively invoke the synthetic defaults constructor.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<RemoteDevice> = constructorRef ?:
            (RemoteDevice::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Long::class.java, List::class.java, Map::class.java, String::class.java,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // The constructor is stored after the lookup so later calls skip the reflection.
            constructorRef = it
        })
        // For example, if only alias is absent, mask is -1963 with bit 2 still set, so the
        // constructor applies alias's default and takes every other value as read; locals for
        // absent fields are passed as null and ignored.
        return localConstructor.newInstance(
            /*id =*/ id ?: throw Util.missingProperty("id", "id", reader),
            /*reportedName =*/ reportedName,
            /*alias =*/ alias,
            /*icon =*/ icon,
            /*displayName =*/ displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
            /*effectiveIcon =*/ effectiveIcon,
            /*revision =*/ revision ?: throw Util.missingProperty("revision", "revision", reader),
            /*products =*/ products,
            /*mobileVisibilityOverrides =*/ mobileVisibilityOverrides,
            /*legacyHostnameKey =*/ legacyHostnameKey,
            /*settingsAvailable =*/ settingsAvailable,
            /*mask =*/ mask,
            /*DefaultConstructorMarker =*/ null
        )
      }
  }

  override fun toJson(writer: JsonWriter, value: RemoteDevice?) {
      // A null RemoteDevice is rejected; nullable fields inside it are written through their
      // nullable adapters.
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Keys are written in the same order as options, using the JSON names rather than the Kotlin
      // property names.
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value.id)

      writer.name("reported_name")
      stringAdapter.toJson(writer, value.reportedName)

      writer.name("alias")
      nullableStringAdapter.toJson(writer, value.alias)

      writer.name("icon")
      nullableStringAdapter.toJson(writer, value.icon)

      writer.name("display_name")
      stringAdapter.toJson(writer, value.displayName)

      writer.name("effective_icon")
      stringAdapter.toJson(writer, value.effectiveIcon)

      writer.name("revision")
      longAdapter.toJson(writer, value.revision)

      writer.name("products")
      productsAdapter.toJson(writer, value.products)

      writer.name("mobile_visibility_overrides")
      mobileVisibilityOverridesAdapter.toJson(writer, value.mobileVisibilityOverrides)

      writer.name("hostname_key")
      nullableStringAdapter.toJson(writer, value.legacyHostnameKey)

      writer.name("settings_available")
      nullableBooleanAdapter.toJson(writer, value.settingsAvailable)

      writer.endObject()
  }

  override fun toString(): String =
      buildString(34) {
          append("GeneratedJsonAdapter(").append("RemoteDevice").append(')')
      }
}

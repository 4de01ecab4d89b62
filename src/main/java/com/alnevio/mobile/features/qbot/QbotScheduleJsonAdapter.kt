/*
 * Converts QbotSchedule to and from a JSON object keyed id, name, description, status, updated_at,
 * trigger_policy and item_id. fromJson reads keys in any order into locals and uses a bit mask to
 * record which of the four nullable properties appeared. If all four appeared, it calls the plain
 * constructor. Otherwise it calls a cached reflective constructor that receives the mask. toJson
 * writes the same keys in a fixed order, so its output reads back through fromJson.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("UnusedReceiverParameter")
internal class QbotScheduleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QbotSchedule>() {
  /**
   * Each name's position is the index selectName returns, and the when branches in fromJson switch
   * on it. Reordering the names without the branches would send values into the wrong fields.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "name", "description", "status", "updated_at", "trigger_policy",
      "item_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Serves the three optional string keys. A JSON null read through it is stored, whereas a null
   * from stringAdapter makes fromJson throw.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val triggerPolicyAdapter: JsonAdapter<QbotTriggerPolicy?> =
      moshi.adapter(QbotTriggerPolicy::class.java, emptySet(), "triggerPolicy")

  /**
   * Holds the reflective constructor after its first lookup. Two threads racing on first use may
   * each look it up once.
   */
  @Volatile
  private var constructorCache: Constructor<QbotSchedule>? = null

  public override fun fromJson(reader: JsonReader): QbotSchedule {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var status: String? = null
    var updatedAt: String? = null
    var triggerPolicy: QbotTriggerPolicy? = null
    var itemId: String? = null
    // Starts with every bit set. Bits 2, 4, 5 and 6 match the constructor positions of
    // description, updatedAt, triggerPolicy and itemId, and each is cleared when its key appears.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 ->
            name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        // An explicit JSON null is accepted here and still clears bit 2, so the object gets null
        // rather than the constructor's default.
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          // $mask == 0xfffffffb = 11111111 11111111 11111111 11111011
          mask = mask and 0xfffffffb.toInt()
        }
        3 ->
            status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status",
                reader)
        4 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          // $mask == 0xffffffef = 11111111 11111111 11111111 11101111
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          triggerPolicy = triggerPolicyAdapter.fromJson(reader)
          // $mask == 0xffffffdf = 11111111 11111111 11111111 11011111
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          itemId = nullableStringAdapter.fromJson(reader)
          // $mask == 0xffffffbf = 11111111 11111111 11111111 10111111
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff8b is every bit set except 2, 4, 5 and 6, so it matches only when all four keys were
    // read. For example, with description absent the mask is 0xffffff8f, and bit 2 tells the
    // constructor to apply its own default.
    return if (mask == 0xffffff8b.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      QbotSchedule(
          id = id ?: throw missingProperty("id", "id", reader),
          name = name ?: throw missingProperty("name", "name", reader),
          description = description,
          status = status ?: throw missingProperty("status", "status", reader),
          updatedAt = updatedAt,
          triggerPolicy = triggerPolicy,
          itemId = itemId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache ?: QbotSchedule::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,
          QbotTriggerPolicy::class.java, String::class.java, Int::class.javaPrimitiveType,
          DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // Required values are checked before the call, so a missing id, name or status still fails
      // with missingProperty. The final null fills the marker parameter.
      localConstructor.newInstance(
          id ?: throw missingProperty("id", "id", reader),
          name ?: throw missingProperty("name", "name", reader),
          description,
          status ?: throw missingProperty("status", "status", reader),
          updatedAt,
          triggerPolicy,
          itemId,
          mask,
          null
      )
    }
  }

  /**
   * A null schedule throws instead of writing JSON null. Every key, nullable ones included, is
   * written in options order.
   */
  public override fun toJson(writer: JsonWriter, value_: QbotSchedule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.name("trigger_policy")
    triggerPolicyAdapter.toJson(writer, value_.triggerPolicy)
    writer.name("item_id")
    nullableStringAdapter.toJson(writer, value_.itemId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("QbotSchedule").append(')') }
}

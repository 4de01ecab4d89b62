/*
 * Reads and writes DedicatedResourcePackage JSON with Moshi for fourteen keys, including both
 * spellings of expiry and of display labels. The constructor sets up the key table and shared
 * String, Double, Boolean and list adapters. fromJson reads each value and clears one mask bit for
 * each key it sees. When every key was present it calls the primary constructor; otherwise it
 * calls a reflectively found defaults constructor that is cached in cachedConstructor. toJson
 * writes all fourteen keys back in table order.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DedicatedResourcePackageJsonAdapter : JsonAdapter<DedicatedResourcePackage> {
  /**
   * Key order sets the selectName index and so the mask bit of each key, from 0 (id) up to 13
   * (displayLabels).
   */
  private val options: JsonReader.Options

  private val stringAdapter: JsonAdapter<String?>

  private val doubleAdapter: JsonAdapter<Double?>

  private val booleanAdapter: JsonAdapter<Boolean?>

  /**
   * Both label keys share this adapter, which decodes a JSON array into a list of
   * DedicatedResourcePackageLabel.
   */
  private val listAdapter:
      JsonAdapter<List<DedicatedResourcePackageLabel>?>

  public constructor(moshi: Moshi) {
    this.options = JsonReader.Options.of("id",
        "name",
        "description",
        "total",
        "used",
        "remaining",
        "percentage",
        "unit",
        "expires_at",
        "expiresAt",
        "available",
        "status",
        "display_labels",
        "displayLabels")
    this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "id")
    // Boxed Double type, so total, used, remaining, percentage and both expiry values can be read
    // as null.
    this.doubleAdapter = moshi.adapter(Double::class.javaObjectType, emptySet(), "total")
    this.booleanAdapter = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "available")
    // newParameterizedType keeps the element type, so each array item is decoded as a
    // DedicatedResourcePackageLabel.
    this.listAdapter =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        DedicatedResourcePackageLabel::class.java), emptySet(), "displayLabelsSnake")
  }

  public override fun fromJson(reader: JsonReader): DedicatedResourcePackage? {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var total: Double? = null
    var used: Double? = null
    var remaining: Double? = null
    var percentage: Double? = null
    var unit: String? = null
    var expiresAtSnake: Double? = null
    var expiresAtCamel: Double? = null
    var available: Boolean? = null
    var status: String? = null
    var displayLabelsSnake: List<DedicatedResourcePackageLabel>? = null
    var displayLabelsCamel: List<DedicatedResourcePackageLabel>? = null
    // All bits start set. For example, JSON holding only "id" clears bit 0, which leaves
    // 0xfffffffe.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra server fields do not
          // stop parsing.
          reader.skipValue()
          continue
        }
        0 -> {
          // id
          id = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // name
          name = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // description
          description = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // total
          total = doubleAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          // used
          used = doubleAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          // remaining
          remaining = doubleAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          // percentage
          percentage = doubleAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          // unit
          unit = stringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          // expires_at
          expiresAtSnake = doubleAdapter.fromJson(reader)
          // expires_at is index 8 and clears 0x100. It is read independently of expiresAt, so both
          // can hold different values.
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          // expiresAt
          expiresAtCamel = doubleAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          // available
          available = booleanAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          // status
          status = stringAdapter.fromJson(reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
          // display_labels
          displayLabelsSnake = listAdapter.fromJson(reader)
          mask = mask and 0xffffefff.toInt()
        }
        13 -> {
          // displayLabels
          displayLabelsCamel = listAdapter.fromJson(reader)
          // displayLabels is index 13 and clears 0x2000, the highest bit used here.
          mask = mask and 0xffffdfff.toInt()
        }
        else -> continue
      }
    }
    reader.endObject()
    // 0xffffc000 means that all fourteen low bits are cleared, so every key was present and no
    // defaults are needed.
    if (mask == 0xffffc000.toInt()) {
      return DedicatedResourcePackage(
         id,
         name,
         description,
         total,
         used,
         remaining,
         percentage,
         unit,
         expiresAtSnake,
         expiresAtCamel,
         available,
         status,
         displayLabelsSnake,
         displayLabelsCamel)
    } else {
      // Fall back to the synthetic defaults constructor for fields that were absent
      val localConstructor: Constructor<DedicatedResourcePackage> = this.cachedConstructor
          ?: DedicatedResourcePackage::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          Double::class.javaObjectType,
          Double::class.javaObjectType,
          Double::class.javaObjectType,
          Double::class.javaObjectType,
          String::class.java,
          Double::class.javaObjectType,
          Double::class.javaObjectType,
          Boolean::class.javaObjectType,
          String::class.java,
          List::class.java,
          List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // The mask tells the defaults constructor which of the fourteen parameters to replace with
      // their null defaults. The final null fills the marker parameter.
      return localConstructor.newInstance(
          id,
          name,
          description,
          total,
          used,
          remaining,
          percentage,
          unit,
          expiresAtSnake,
          expiresAtCamel,
          available,
          status,
          displayLabelsSnake,
          displayLabelsCamel,
          mask,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DedicatedResourcePackage?) {
    if (value_ == null) {
      // Only a non-null package can be written, and nullSafe() is the wrapper for nullable use.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the key table, one name followed by one value each.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("total")
    doubleAdapter.toJson(writer, value_.total)
    writer.name("used")
    doubleAdapter.toJson(writer, value_.used)
    writer.name("remaining")
    doubleAdapter.toJson(writer, value_.remaining)
    writer.name("percentage")
    doubleAdapter.toJson(writer, value_.percentage)
    writer.name("unit")
    stringAdapter.toJson(writer, value_.unit)
    writer.name("expires_at")
    doubleAdapter.toJson(writer, value_.expiresAtSnake)
    writer.name("expiresAt")
    doubleAdapter.toJson(writer, value_.expiresAtCamel)
    writer.name("available")
    booleanAdapter.toJson(writer, value_.available)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("display_labels")
    listAdapter.toJson(writer, value_.displayLabelsSnake)
    writer.name("displayLabels")
    listAdapter.toJson(writer, value_.displayLabelsCamel)
    writer.endObject()
  }

  /**
   * 46 is the exact length of the returned string.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("DedicatedResourcePackage").append(')') }

  /**
   * Volatile so the reflective lookup cached by one thread is visible to all others.
   */
  @Volatile
  private var cachedConstructor: Constructor<DedicatedResourcePackage>? = null
}

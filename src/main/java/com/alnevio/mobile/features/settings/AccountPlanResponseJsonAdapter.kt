/*
 * Reads and writes AccountPlanResponse JSON with Moshi, keeping the snake_case and camelCase
 * spelling of each plan field as separate properties instead of merging them. The constructor
 * builds a key table and delegate adapters. fromJson walks the object's keys and records each key
 * it sees by clearing one bit of a mask. It then calls the primary constructor if all nine keys
 * were seen, and a cached reflective defaults constructor if not. toJson always writes the same
 * nine keys in a fixed order.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AccountPlanResponseJsonAdapter : JsonAdapter<AccountPlanResponse> {
  /**
   * Key table whose order fixes the index that selectName returns, so it must match the branches 0
   * to 8 in fromJson.
   */
  private val options: JsonReader.Options

  private val stringAdapter: JsonAdapter<String?>

  private val booleanAdapter: JsonAdapter<Boolean?>

  private val organizationAdapter: JsonAdapter<AccountPlanOrganizationResponse?>

  public constructor(moshi: Moshi) {
    this.options = JsonReader.Options.of("user_type",
        "userType",
        "plan_tier_name",
        "planTierName",
        "is_personal_version",
        "isPersonalVersion",
        "is_highest_tier",
        "isHighestTier",
        "organization")
    // One String adapter serves all four string keys, and one Boolean adapter serves all four
    // flags.
    this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "userTypeSnake")
    // javaObjectType asks for boxed Boolean, so a JSON null can be read into the nullable
    // properties.
    this.booleanAdapter = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
        "isPersonalVersionSnake")
    this.organizationAdapter = moshi.adapter(AccountPlanOrganizationResponse::class.java,
        emptySet(), "organization")
  }

  public override fun fromJson(reader: JsonReader): AccountPlanResponse? {
    var userTypeSnake: String? = null
    var userTypeCamel: String? = null
    var planTierNameSnake: String? = null
    var planTierNameCamel: String? = null
    var isPersonalVersionSnake: Boolean? = null
    var isPersonalVersionCamel: Boolean? = null
    var isHighestTierSnake: Boolean? = null
    var isHighestTierCamel: Boolean? = null
    var organization: AccountPlanOrganizationResponse? = null
    // Starts with every bit set, and each key found clears its own bit (key index i clears bit i).
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key has its name and value skipped so the reader stays on the next key.
          reader.skipName()
          reader.skipValue()
          continue
        }
        0 -> {
          // user_type
          userTypeSnake = stringAdapter.fromJson(reader)
          // If a key appears twice, the later value overwrites the earlier one, and clearing an
          // already cleared bit changes nothing.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // userType
          userTypeCamel = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // plan_tier_name
          planTierNameSnake = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // planTierName
          planTierNameCamel = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          // is_personal_version
          isPersonalVersionSnake = booleanAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          // isPersonalVersion
          isPersonalVersionCamel = booleanAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          // is_highest_tier
          isHighestTierSnake = booleanAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          // isHighestTier
          isHighestTierCamel = booleanAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          // organization
          organization = organizationAdapter.fromJson(reader)
          // Bit 8 (0x100) is the highest bit in use, so at most the low nine bits can be cleared.
          mask = mask and 0xfffffeff.toInt()
        }
        else -> continue
      }
    }
    reader.endObject()
    // Equal only when all nine low bits are cleared. For example, a missing organization key
    // leaves 0x100 set, so the mask is 0xffffff00 and the defaults path is taken.
    if (mask == 0xfffffe00.toInt()) {
      return AccountPlanResponse(
         userTypeSnake,
         userTypeCamel,
         planTierNameSnake,
         planTierNameCamel,
         isPersonalVersionSnake,
         isPersonalVersionCamel,
         isHighestTierSnake,
         isHighestTierCamel,
         organization)
    } else {
      // Fall back to the synthetic defaults constructor for fields that were absent
      val localConstructor: Constructor<AccountPlanResponse> = this.cachedConstructor
          ?: AccountPlanResponse::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.javaObjectType,
          Boolean::class.javaObjectType,
          Boolean::class.javaObjectType,
          Boolean::class.javaObjectType,
          AccountPlanOrganizationResponse::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // The mask is passed on so each parameter whose bit is still set gets its declared default.
      // The trailing null fills the constructor-marker parameter, and the lookup above runs only
      // while cachedConstructor is still null.
      return localConstructor.newInstance(
          userTypeSnake,
          userTypeCamel,
          planTierNameSnake,
          planTierNameCamel,
          isPersonalVersionSnake,
          isPersonalVersionCamel,
          isHighestTierSnake,
          isHighestTierCamel,
          organization,
          mask,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AccountPlanResponse?) {
    if (value_ == null) {
      // Only non-null values are accepted, so callers that may pass null must wrap this adapter
      // with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written whether or not its value is null, so both spellings of each field
    // appear in the output.
    writer.beginObject()
    writer.name("user_type")
    stringAdapter.toJson(writer, value_.userTypeSnake)
    writer.name("userType")
    stringAdapter.toJson(writer, value_.userTypeCamel)
    writer.name("plan_tier_name")
    stringAdapter.toJson(writer, value_.planTierNameSnake)
    writer.name("planTierName")
    stringAdapter.toJson(writer, value_.planTierNameCamel)
    writer.name("is_personal_version")
    booleanAdapter.toJson(writer, value_.isPersonalVersionSnake)
    writer.name("isPersonalVersion")
    booleanAdapter.toJson(writer, value_.isPersonalVersionCamel)
    writer.name("is_highest_tier")
    booleanAdapter.toJson(writer, value_.isHighestTierSnake)
    writer.name("isHighestTier")
    booleanAdapter.toJson(writer, value_.isHighestTierCamel)
    writer.name("organization")
    organizationAdapter.toJson(writer, value_.organization)
    writer.endObject()
  }

  /**
   * 41 is the exact length of the string that is built.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AccountPlanResponse").append(')') }

  /**
   * Volatile so a constructor stored by one thread is seen by fromJson calls on other threads.
   */
  @Volatile
  private var cachedConstructor: Constructor<AccountPlanResponse>? = null
}

/*
 * Converts AvailableModelDTO to and from JSON with Moshi, handling all 37 of its properties one by
 * one. fromJson matches each key against a fixed options table and decodes the value through one
 * of seven delegate adapters, chosen by property type. It also clears one bit per key seen, across
 * two Int masks. When every key appeared it calls the constructor directly; otherwise it passes
 * the masks to the Kotlin defaults constructor, which is found once by reflection and kept in a
 * shared field. toJson writes all properties back under the same key names, so the snake_case and
 * camelCase variants stay in separate properties.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Delegate adapters are fetched from the Moshi instance once, at construction, and reused for
 * every read and write; one adapter serves all properties of its type.
 */
class AvailableModelDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AvailableModelDTO>() {
  /**
   * Position in this list is the index selectName returns and the when branch that handles it.
   * Entry N below 32 owns bit N of mask0, and entries 32 to 36 own bits 0 to 4 of mask1. Inserting
   * or reordering a name shifts both, so the branches, the mask constants and the constructor
   * argument order must move with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("preferenceConfigurable", "efforts", "defaultEffort", "supportsDisabled", "availableContextWindows", "defaultContextWindow", "visible", "reasoningEffort", "contextWindow", "modelId", "displayName", "name", "label", "description", "detail", "priceFactor", "isDefault", "is_default", "isNew", "is_new", "source", "promotion", "tags", "status", "originalPriceFactor", "original_price_factor", "model_id", "display_name", "price_factor", "value", "key", "serverModel", "server_model", "isEnabled", "is_enabled", "enable", "outerProvider")

  /**
   * Shared by all nine ModelManagementValue properties; the last argument only labels the lookup
   * and does not limit the adapter to that property.
   */
  private val modelManagementValueAdapter: JsonAdapter<ModelManagementValue> =
      moshi.adapter(ModelManagementValue::class.java, emptySet(), "preferenceConfigurable")

  /**
   * Serves every String property, including the snake_case variants.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "modelId")

  /**
   * Looked up for the boxed java.lang.Double, so its results fit the nullable price factor
   * properties.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "priceFactor")

  /**
   * Also boxed, and shared by all seven Boolean properties, camelCase and snake_case alike.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isDefault")

  private val promotionAdapter: JsonAdapter<AvailableModelPromotionDTO?> =
      moshi.adapter(AvailableModelPromotionDTO::class.java, emptySet(), "promotion")

  /**
   * Built as a parameterized List<String> type, so the delegate is looked up with its element
   * type.
   */
  private val tagsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "tags")

  /**
   * Serves both serverModel and server_model, which land in separate properties.
   */
  private val environmentModelAdapter: JsonAdapter<EnvironmentAvailableModelDTO?> =
      moshi.adapter(EnvironmentAvailableModelDTO::class.java, emptySet(), "serverModel")

  @Volatile
  private var cachedConstructor: Constructor<AvailableModelDTO>? = null

  /**
   * Keys may arrive in any order. A repeated key overwrites the earlier value, and its bit is
   * already cleared. How each value is decoded, JSON null included, is left to the delegate
   * adapter.
   */
  override fun fromJson(reader: JsonReader): AvailableModelDTO {
    // All bits start set, meaning use the default for every parameter, and each key read clears
    // its own bit. Example: a body with only modelId (index 9) leaves mask0 at 0xfffffdff and
    // mask1 at -1.
    var mask0 = 0xffffffff.toInt()
    var mask1 = 0xffffffff.toInt()
    // One local per constructor parameter; a key that never appears leaves its local null, but its
    // still-set bit tells the constructor to use its default instead.
    var preferenceConfigurable: ModelManagementValue? = null
    var efforts: ModelManagementValue? = null
    var defaultEffort: ModelManagementValue? = null
    var supportsDisabled: ModelManagementValue? = null
    var availableContextWindows: ModelManagementValue? = null
    var defaultContextWindow: ModelManagementValue? = null
    var visible: ModelManagementValue? = null
    var reasoningEffort: ModelManagementValue? = null
    var contextWindow: ModelManagementValue? = null
    var modelId: String? = null
    var displayName: String? = null
    var name: String? = null
    var label: String? = null
    var description: String? = null
    var detail: String? = null
    var priceFactor: Double? = null
    var isDefault: Boolean? = null
    var isDefaultSnake: Boolean? = null
    var isNew: Boolean? = null
    var isNewSnake: Boolean? = null
    var source: String? = null
    var promotion: AvailableModelPromotionDTO? = null
    var tags: List<String>? = null
    var status: String? = null
    var originalPriceFactor: Double? = null
    var originalPriceFactorSnake: Double? = null
    var modelIdSnake: String? = null
    var displayNameSnake: String? = null
    var priceFactorSnake: Double? = null
    var value: String? = null
    var key: String? = null
    var serverModel: EnvironmentAvailableModelDTO? = null
    var serverModelSnake: EnvironmentAvailableModelDTO? = null
    var isEnabled: Boolean? = null
    var isEnabledSnake: Boolean? = null
    var enable: Boolean? = null
    var outerProvider: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next key against options and returns its index, or -1 when the key
      // is not in the table.
      when (reader.selectName(options)) {
        0 -> {
          preferenceConfigurable = modelManagementValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          efforts = modelManagementValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          defaultEffort = modelManagementValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          supportsDisabled = modelManagementValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          availableContextWindows = modelManagementValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          defaultContextWindow = modelManagementValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          visible = modelManagementValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          reasoningEffort = modelManagementValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          contextWindow = modelManagementValueAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          modelId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          displayName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          label = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          description = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          detail = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          priceFactor = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          isDefault = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        // is_default is not merged into isDefault; it has its own property and its own bit.
        17 -> {
          isDefaultSnake = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          isNew = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          isNewSnake = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          source = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          promotion = promotionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          tags = tagsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          status = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          originalPriceFactor = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          originalPriceFactorSnake = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          modelIdSnake = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          displayNameSnake = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          priceFactorSnake = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          value = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          key = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          serverModel = environmentModelAdapter.fromJson(reader)
          // Bit 31 is the sign bit, so its clearing mask 0x7fffffff already fits in an Int and
          // needs no toInt; this is the last bit of mask0.
          mask0 = mask0 and 0x7fffffff
        }
        // Index 32 starts mask1 at bit 0, since indices 0 to 31 use up mask0's 32 bits.
        32 -> {
          serverModelSnake = environmentModelAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          isEnabled = booleanAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          isEnabledSnake = booleanAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          enable = booleanAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        36 -> {
          outerProvider = stringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        -1 -> {
          // The key is not in options: both its name and its value are skipped so the reader stays
          // aligned on the next key, and the masks are untouched.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits still set in the masks select the constructor's default values.
    if (mask0 == 0 && mask1 == -32) {
      return AvailableModelDTO(
          preferenceConfigurable = preferenceConfigurable,
          efforts = efforts,
          defaultEffort = defaultEffort,
          supportsDisabled = supportsDisabled,
          availableContextWindows = availableContextWindows,
          defaultContextWindow = defaultContextWindow,
          visible = visible,
          reasoningEffort = reasoningEffort,
          contextWindow = contextWindow,
          modelId = modelId,
          displayName = displayName,
          name = name,
          label = label,
          description = description,
          detail = detail,
          priceFactor = priceFactor,
          isDefault = isDefault,
          isDefaultSnake = isDefaultSnake,
          isNew = isNew,
          isNewSnake = isNewSnake,
          source = source,
          promotion = promotion,
          tags = tags,
          status = status,
          originalPriceFactor = originalPriceFactor,
          originalPriceFactorSnake = originalPriceFactorSnake,
          modelIdSnake = modelIdSnake,
          displayNameSnake = displayNameSnake,
          priceFactorSnake = priceFactorSnake,
          value = value,
          key = key,
          serverModel = serverModel,
          serverModelSnake = serverModelSnake,
          isEnabled = isEnabled,
          isEnabledSnake = isEnabledSnake,
          enable = enable,
          outerProvider = outerProvider
      )
    } else {
      // The volatile field is read once into a local so the check and the use see the same value.
      val localConstructor: Constructor<AvailableModelDTO>? = cachedConstructor
      // The parameter list mirrors the 37 constructor parameters in order, with List matched by
      // its erased class. It is followed by one Int per mask and the DefaultConstructorMarker of
      // Kotlin's defaults constructor; 37 parameters need two masks of 32 bits. A mismatch makes
      // getDeclaredConstructor throw NoSuchMethodException.
      val constructor: Constructor<AvailableModelDTO> = localConstructor ?: AvailableModelDTO::class.java.getDeclaredConstructor(ModelManagementValue::class.java,
          ModelManagementValue::class.java, ModelManagementValue::class.java,
          ModelManagementValue::class.java, ModelManagementValue::class.java,
          ModelManagementValue::class.java, ModelManagementValue::class.java,
          ModelManagementValue::class.java, ModelManagementValue::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Double::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          String::class.java, AvailableModelPromotionDTO::class.java, List::class.java,
          String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
          String::class.java, String::class.java, Double::class.javaObjectType, String::class.java, String::class.java,
          EnvironmentAvailableModelDTO::class.java, EnvironmentAvailableModelDTO::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
          DefaultConstructorMarker::class.java).also {
        // Stored only after the lookup succeeds; a failed lookup stores nothing and is retried on
        // the next call.
        cachedConstructor = it
      }
      // Passes both masks and null for the marker; the constructor applies defaults wherever a bit
      // is still set. An exception from the constructor body reaches the caller wrapped in
      // InvocationTargetException.
      val result: AvailableModelDTO = constructor.newInstance(preferenceConfigurable, efforts,
          defaultEffort, supportsDisabled, availableContextWindows, defaultContextWindow, visible,
          reasoningEffort, contextWindow, modelId, displayName, name, label, description, detail,
          priceFactor, isDefault, isDefaultSnake, isNew, isNewSnake, source, promotion, tags, status,
          originalPriceFactor, originalPriceFactorSnake, modelIdSnake, displayNameSnake,
          priceFactorSnake, value, key, serverModel, serverModelSnake, isEnabled, isEnabledSnake,
          enable, outerProvider, mask0, mask1, null)
      return result
    }
  }

  /**
   * Writes every property under a fixed key, in the same order as options, and each snake_case
   * property under its snake_case key. Whether null values appear in the output depends on the
   * delegates and the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: AvailableModelDTO?) {
    if (value == null) {
      // Null is rejected here; wrapping with nullSafe() writes JSON null before this method is
      // reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preferenceConfigurable")
    modelManagementValueAdapter.toJson(writer, value.preferenceConfigurable)
    writer.name("efforts")
    modelManagementValueAdapter.toJson(writer, value.efforts)
    writer.name("defaultEffort")
    modelManagementValueAdapter.toJson(writer, value.defaultEffort)
    writer.name("supportsDisabled")
    modelManagementValueAdapter.toJson(writer, value.supportsDisabled)
    writer.name("availableContextWindows")
    modelManagementValueAdapter.toJson(writer, value.availableContextWindows)
    writer.name("defaultContextWindow")
    modelManagementValueAdapter.toJson(writer, value.defaultContextWindow)
    writer.name("visible")
    modelManagementValueAdapter.toJson(writer, value.visible)
    writer.name("reasoningEffort")
    modelManagementValueAdapter.toJson(writer, value.reasoningEffort)
    writer.name("contextWindow")
    modelManagementValueAdapter.toJson(writer, value.contextWindow)
    writer.name("modelId")
    stringAdapter.toJson(writer, value.modelId)
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("detail")
    stringAdapter.toJson(writer, value.detail)
    writer.name("priceFactor")
    doubleAdapter.toJson(writer, value.priceFactor)
    writer.name("isDefault")
    booleanAdapter.toJson(writer, value.isDefault)
    // Written under is_default so a round trip refills isDefaultSnake rather than isDefault.
    writer.name("is_default")
    booleanAdapter.toJson(writer, value.isDefaultSnake)
    writer.name("isNew")
    booleanAdapter.toJson(writer, value.isNew)
    writer.name("is_new")
    booleanAdapter.toJson(writer, value.isNewSnake)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("promotion")
    promotionAdapter.toJson(writer, value.promotion)
    writer.name("tags")
    tagsAdapter.toJson(writer, value.tags)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("originalPriceFactor")
    doubleAdapter.toJson(writer, value.originalPriceFactor)
    writer.name("original_price_factor")
    doubleAdapter.toJson(writer, value.originalPriceFactorSnake)
    writer.name("model_id")
    stringAdapter.toJson(writer, value.modelIdSnake)
    writer.name("display_name")
    stringAdapter.toJson(writer, value.displayNameSnake)
    writer.name("price_factor")
    doubleAdapter.toJson(writer, value.priceFactorSnake)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("serverModel")
    environmentModelAdapter.toJson(writer, value.serverModel)
    writer.name("server_model")
    environmentModelAdapter.toJson(writer, value.serverModelSnake)
    writer.name("isEnabled")
    booleanAdapter.toJson(writer, value.isEnabled)
    writer.name("is_enabled")
    booleanAdapter.toJson(writer, value.isEnabledSnake)
    writer.name("enable")
    booleanAdapter.toJson(writer, value.enable)
    writer.name("outerProvider")
    stringAdapter.toJson(writer, value.outerProvider)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length of the result: 21 characters for GeneratedJsonAdapter(, 17 for
   * AvailableModelDTO and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("AvailableModelDTO").append(')')
  }
}

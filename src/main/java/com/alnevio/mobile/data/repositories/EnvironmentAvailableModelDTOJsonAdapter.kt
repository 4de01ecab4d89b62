/*
 * Converts between JSON objects and EnvironmentAvailableModelDTO using Moshi, reading and writing
 * 37 JSON names, with camelCase and snake_case spellings kept as separate properties. fromJson
 * matches each name against a fixed options list and decodes the value with a delegate adapter
 * shared by all properties of that value type. For each name it reads, it clears one bit in one of
 * two int masks. The masks then pick either the primary constructor or the Kotlin defaults
 * constructor, which is looked up by reflection on first use and cached. toJson writes every
 * property back under its own name in the same fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EnvironmentAvailableModelDTOJsonAdapter(moshi: Moshi) : JsonAdapter<EnvironmentAvailableModelDTO>() {
    @Volatile
    var constructorCache: Constructor<EnvironmentAvailableModelDTO>? = null
    /**
     * A name's position here is the index selectName returns, and each when branch and mask bit in
     * fromJson depends on it, so inserting or reordering a name shifts every later branch. The 37
     * names give indices 0–36: indices 0–31 map to bits of mask3 and indices 32–36 to bits 0–4 of
     * mask4.
     */
    val options: JsonReader.Options = JsonReader.Options.of("preferenceConfigurable", "efforts", "defaultEffort", "supportsDisabled", "availableContextWindows", "defaultContextWindow", "visible", "reasoningEffort", "contextWindow", "key", "modelId", "model_id", "value", "displayName", "display_name", "name", "label", "description", "detail", "priceFactor", "price_factor", "isDefault", "is_default", "isNew", "is_new", "source", "promotion", "tags", "status", "originalPriceFactor", "original_price_factor", "serverModel", "server_model", "isEnabled", "is_enabled", "enable", "outerProvider")
    /**
     * Although it is named after preferenceConfigurable, this delegate decodes and encodes all
     * nine ModelManagementValue properties, indices 0–8.
     */
    val preferenceConfigurableAdapter: JsonAdapter<ModelManagementValue> = moshi.adapter(ModelManagementValue::class.java, emptySet(), "preferenceConfigurable")
    /**
     * Shared by every String property, including key, the name and label variants, source, status
     * and outerProvider.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")
    /**
     * javaObjectType makes this a boxed Double adapter, so the values can be null; it serves
     * priceFactor, originalPriceFactor and both snake_case forms.
     */
    val priceFactorAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "priceFactor")
    /**
     * Boxed Boolean adapter reused for all seven boolean names: isDefault, is_default, isNew,
     * is_new, isEnabled, is_enabled and enable.
     */
    val isDefaultAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefault")
    val promotionAdapter: JsonAdapter<AvailableModelPromotionDTO> = moshi.adapter(AvailableModelPromotionDTO::class.java, emptySet(), "promotion")
    /**
     * The parameterized List<String> type makes each array element decode as a String.
     */
    val tagsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")
    /**
     * An adapter for this same DTO type, so nested serverModel and server_model objects are
     * decoded through the same per-name logic.
     */
    val serverModelAdapter: JsonAdapter<EnvironmentAvailableModelDTO> = moshi.adapter(EnvironmentAvailableModelDTO::class.java, emptySet(), "serverModel")

    /**
     * Reads one JSON object in a single pass, then builds the DTO with either constructor
     * depending on which names appeared. If a name appears twice, its later value overwrites the
     * earlier one, and its bit stays cleared.
     */
    override fun fromJson(reader: JsonReader): EnvironmentAvailableModelDTO {
        reader.beginObject()
        // Starts with all 32 bits set, meaning "not seen". Index i (0–31) clears bit i. A name
        // present with an explicit JSON null still clears its bit, so that property is passed as
        // null rather than given its default.
        var mask3: Int = -1
        var preferenceConfigurable: ModelManagementValue? = null
        var efforts: ModelManagementValue? = null
        var defaultEffort: ModelManagementValue? = null
        var supportsDisabled: ModelManagementValue? = null
        var availableContextWindows: ModelManagementValue? = null
        var defaultContextWindow: ModelManagementValue? = null
        var visible: ModelManagementValue? = null
        var reasoningEffort: ModelManagementValue? = null
        var contextWindow: ModelManagementValue? = null
        var key: String? = null
        var modelId: String? = null
        var modelIdSnake: String? = null
        var value: String? = null
        var displayName: String? = null
        var displayNameSnake: String? = null
        var name: String? = null
        var label: String? = null
        var description: String? = null
        var detail: String? = null
        var priceFactor: Double? = null
        var priceFactorSnake: Double? = null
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
        var serverModel: EnvironmentAvailableModelDTO? = null
        var serverModelSnake: EnvironmentAvailableModelDTO? = null
        var isEnabled: Boolean? = null
        var isEnabledSnake: Boolean? = null
        var enable: Boolean? = null
        var outerProvider: String? = null
        // Tracks indices 32–36 in bits 0–4; its other bits stay set.
        var mask4: Int = -1
        while (reader.hasNext()) {
            // selectName returns the name's index in options, or -1 when the name is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped together with its value, which keeps the reader
                    // positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    preferenceConfigurable = preferenceConfigurableAdapter.fromJson(reader)
                    mask3 = mask3 and 1.inv()
                }
                1 -> {
                    efforts = preferenceConfigurableAdapter.fromJson(reader)
                    mask3 = mask3 and 2.inv()
                }
                2 -> {
                    defaultEffort = preferenceConfigurableAdapter.fromJson(reader)
                    mask3 = mask3 and 4.inv()
                }
                3 -> {
                    supportsDisabled = preferenceConfigurableAdapter.fromJson(reader)
                    mask3 = mask3 and 8.inv()
                }
                4 -> {
                    availableContextWindows = preferenceConfigurableAdapter.fromJson(reader)
                    mask3 = mask3 and 16.inv()
                }
                5 -> {
                    defaultContextWindow = preferenceConfigurableAdapter.fromJson(reader)
                    mask3 = mask3 and 32.inv()
                }
                6 -> {
                    visible = preferenceConfigurableAdapter.fromJson(reader)
                    mask3 = mask3 and 64.inv()
                }
                7 -> {
                    reasoningEffort = preferenceConfigurableAdapter.fromJson(reader)
                    mask3 = mask3 and 128.inv()
                }
                8 -> {
                    contextWindow = preferenceConfigurableAdapter.fromJson(reader)
                    mask3 = mask3 and 256.inv()
                }
                9 -> {
                    key = stringAdapter.fromJson(reader)
                    mask3 = mask3 and 512.inv()
                }
                10 -> {
                    modelId = stringAdapter.fromJson(reader)
                    mask3 = mask3 and 1024.inv()
                }
                11 -> {
                    modelIdSnake = stringAdapter.fromJson(reader)
                    mask3 = mask3 and 2048.inv()
                }
                12 -> {
                    value = stringAdapter.fromJson(reader)
                    // From index 12 on, each mask is written as a negative literal: -4097 equals
                    // 4096.inv(), which clears bit 12. The same pattern continues up to
                    // -1073741825 for bit 30.
                    mask3 = mask3 and -4097
                }
                13 -> {
                    displayName = stringAdapter.fromJson(reader)
                    mask3 = mask3 and -8193
                }
                14 -> {
                    displayNameSnake = stringAdapter.fromJson(reader)
                    mask3 = mask3 and -16385
                }
                15 -> {
                    name = stringAdapter.fromJson(reader)
                    mask3 = mask3 and -32769
                }
                16 -> {
                    label = stringAdapter.fromJson(reader)
                    mask3 = mask3 and -65537
                }
                17 -> {
                    description = stringAdapter.fromJson(reader)
                    mask3 = mask3 and -131073
                }
                18 -> {
                    detail = stringAdapter.fromJson(reader)
                    mask3 = mask3 and -262145
                }
                19 -> {
                    priceFactor = priceFactorAdapter.fromJson(reader)
                    mask3 = mask3 and -524289
                }
                20 -> {
                    priceFactorSnake = priceFactorAdapter.fromJson(reader)
                    mask3 = mask3 and -1048577
                }
                21 -> {
                    isDefault = isDefaultAdapter.fromJson(reader)
                    mask3 = mask3 and -2097153
                }
                22 -> {
                    isDefaultSnake = isDefaultAdapter.fromJson(reader)
                    mask3 = mask3 and -4194305
                }
                23 -> {
                    isNew = isDefaultAdapter.fromJson(reader)
                    mask3 = mask3 and -8388609
                }
                24 -> {
                    isNewSnake = isDefaultAdapter.fromJson(reader)
                    mask3 = mask3 and -16777217
                }
                25 -> {
                    source = stringAdapter.fromJson(reader)
                    mask3 = mask3 and -33554433
                }
                26 -> {
                    promotion = promotionAdapter.fromJson(reader)
                    mask3 = mask3 and -67108865
                }
                27 -> {
                    tags = tagsAdapter.fromJson(reader)
                    mask3 = mask3 and -134217729
                }
                28 -> {
                    status = stringAdapter.fromJson(reader)
                    mask3 = mask3 and -268435457
                }
                29 -> {
                    originalPriceFactor = priceFactorAdapter.fromJson(reader)
                    mask3 = mask3 and -536870913
                }
                30 -> {
                    originalPriceFactorSnake = priceFactorAdapter.fromJson(reader)
                    mask3 = mask3 and -1073741825
                }
                31 -> {
                    serverModel = serverModelAdapter.fromJson(reader)
                    // Int.MAX_VALUE has every bit set except the sign bit, so this clears bit 31.
                    // That is mask3's last bit, which is why index 32 starts on mask4.
                    mask3 = mask3 and Int.MAX_VALUE
                }
                32 -> {
                    serverModelSnake = serverModelAdapter.fromJson(reader)
                    mask4 = mask4 and 1.inv()
                }
                33 -> {
                    isEnabled = isDefaultAdapter.fromJson(reader)
                    mask4 = mask4 and 2.inv()
                }
                34 -> {
                    isEnabledSnake = isDefaultAdapter.fromJson(reader)
                    mask4 = mask4 and 4.inv()
                }
                35 -> {
                    enable = isDefaultAdapter.fromJson(reader)
                    mask4 = mask4 and 8.inv()
                }
                36 -> {
                    outerProvider = stringAdapter.fromJson(reader)
                    mask4 = mask4 and 16.inv()
                }
                else -> {
                }
            }
        }
        // Consumes the closing brace. Constructing happens only after the whole object has been
        // read.
        reader.endObject()
        // Every property was present: call the primary constructor directly.
        if (mask3 == 0 && mask4 == -32) {
            // When all 37 names appeared, mask3 is 0 and mask4 is -1 with bits 0–4 cleared, i.e.
            // -32.
            return EnvironmentAvailableModelDTO(preferenceConfigurable, efforts, defaultEffort, supportsDisabled, availableContextWindows, defaultContextWindow, visible, reasoningEffort, contextWindow, key, modelId, modelIdSnake, value, displayName, displayNameSnake, name, label, description, detail, priceFactor, priceFactorSnake, isDefault, isDefaultSnake, isNew, isNewSnake, source, promotion, tags, status, originalPriceFactor, originalPriceFactorSnake, serverModel, serverModelSnake, isEnabled, isEnabledSnake, enable, outerProvider)
        }
        // Otherwise the defaults constructor fills in the properties whose mask bits are still set.
        val constructor: Constructor<EnvironmentAvailableModelDTO> = this.constructorCache
            ?: EnvironmentAvailableModelDTO::class.java.getDeclaredConstructor(ModelManagementValue::class.java, ModelManagementValue::class.java, ModelManagementValue::class.java, ModelManagementValue::class.java, ModelManagementValue::class.java, ModelManagementValue::class.java, ModelManagementValue::class.java, ModelManagementValue::class.java, ModelManagementValue::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Double::class.javaObjectType, Double::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, AvailableModelPromotionDTO::class.java, List::class.java, String::class.java, Double::class.javaObjectType, Double::class.javaObjectType, EnvironmentAvailableModelDTO::class.java, EnvironmentAvailableModelDTO::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
        // Passes both masks and null for the marker parameter. The defaults constructor gives its
        // declared default to every parameter whose bit is still set. For example, JSON containing
        // only key and modelId leaves mask3 = -1 & ~512 & ~1024 = -1537 and mask4 = -1, so every
        // other property takes its default.
        return constructor.newInstance(preferenceConfigurable, efforts, defaultEffort, supportsDisabled, availableContextWindows, defaultContextWindow, visible, reasoningEffort, contextWindow, key, modelId, modelIdSnake, value, displayName, displayNameSnake, name, label, description, detail, priceFactor, priceFactorSnake, isDefault, isDefaultSnake, isNew, isNewSnake, source, promotion, tags, status, originalPriceFactor, originalPriceFactorSnake, serverModel, serverModelSnake, isEnabled, isEnabledSnake, enable, outerProvider, mask3, mask4, null)
    }

    /**
     * Writes every one of the 37 properties, each under its own JSON name. Camel and snake
     * variants are therefore emitted separately even when they hold the same value. Null property
     * values are handed to the delegates as they are.
     */
    override fun toJson(writer: JsonWriter, value: EnvironmentAvailableModelDTO?) {
        if (value == null) {
            // A null top-level value throws instead of being written; the message points to
            // nullSafe() for callers that need to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("preferenceConfigurable")
            preferenceConfigurableAdapter.toJson(writer, value.preferenceConfigurable)
            writer.name("efforts")
            preferenceConfigurableAdapter.toJson(writer, value.efforts)
            writer.name("defaultEffort")
            preferenceConfigurableAdapter.toJson(writer, value.defaultEffort)
            writer.name("supportsDisabled")
            preferenceConfigurableAdapter.toJson(writer, value.supportsDisabled)
            writer.name("availableContextWindows")
            preferenceConfigurableAdapter.toJson(writer, value.availableContextWindows)
            writer.name("defaultContextWindow")
            preferenceConfigurableAdapter.toJson(writer, value.defaultContextWindow)
            writer.name("visible")
            preferenceConfigurableAdapter.toJson(writer, value.visible)
            writer.name("reasoningEffort")
            preferenceConfigurableAdapter.toJson(writer, value.reasoningEffort)
            writer.name("contextWindow")
            preferenceConfigurableAdapter.toJson(writer, value.contextWindow)
            writer.name("key")
            stringAdapter.toJson(writer, value.key)
            writer.name("modelId")
            stringAdapter.toJson(writer, value.modelId)
            writer.name("model_id")
            stringAdapter.toJson(writer, value.modelIdSnake)
            writer.name("value")
            stringAdapter.toJson(writer, value.value)
            writer.name("displayName")
            stringAdapter.toJson(writer, value.displayName)
            writer.name("display_name")
            stringAdapter.toJson(writer, value.displayNameSnake)
            writer.name("name")
            stringAdapter.toJson(writer, value.name)
            writer.name("label")
            stringAdapter.toJson(writer, value.label)
            writer.name("description")
            stringAdapter.toJson(writer, value.description)
            writer.name("detail")
            stringAdapter.toJson(writer, value.detail)
            writer.name("priceFactor")
            priceFactorAdapter.toJson(writer, value.priceFactor)
            writer.name("price_factor")
            priceFactorAdapter.toJson(writer, value.priceFactorSnake)
            writer.name("isDefault")
            isDefaultAdapter.toJson(writer, value.isDefault)
            writer.name("is_default")
            isDefaultAdapter.toJson(writer, value.isDefaultSnake)
            writer.name("isNew")
            isDefaultAdapter.toJson(writer, value.isNew)
            writer.name("is_new")
            isDefaultAdapter.toJson(writer, value.isNewSnake)
            writer.name("source")
            stringAdapter.toJson(writer, value.source)
            writer.name("promotion")
            promotionAdapter.toJson(writer, value.promotion)
            writer.name("tags")
            tagsAdapter.toJson(writer, value.tags)
            writer.name("status")
            stringAdapter.toJson(writer, value.status)
            writer.name("originalPriceFactor")
            priceFactorAdapter.toJson(writer, value.originalPriceFactor)
            writer.name("original_price_factor")
            priceFactorAdapter.toJson(writer, value.originalPriceFactorSnake)
            writer.name("serverModel")
            serverModelAdapter.toJson(writer, value.serverModel)
            writer.name("server_model")
            serverModelAdapter.toJson(writer, value.serverModelSnake)
            writer.name("isEnabled")
            isDefaultAdapter.toJson(writer, value.isEnabled)
            writer.name("is_enabled")
            isDefaultAdapter.toJson(writer, value.isEnabledSnake)
            writer.name("enable")
            isDefaultAdapter.toJson(writer, value.enable)
            writer.name("outerProvider")
            stringAdapter.toJson(writer, value.outerProvider)
            writer.endObject()
            return
        }
    }

    /**
     * The capacity 50 equals the text length: "GeneratedJsonAdapter(" is 21 characters,
     * "EnvironmentAvailableModelDTO" is 28 and ")" is 1.
     */
    override fun toString(): kotlin.String {
        return buildString(50) {
            append("GeneratedJsonAdapter(EnvironmentAvailableModelDTO)")
        }
    }
}

package com.alnevio.mobile.data.repositories

import app.model.AvailableModel
import app.session2.ModelCapabilitiesParser
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException

/**
 * Wire form of an available model; snake_case aliases are read alongside the
 * camelCase fields. [toDomain] converts it to [AvailableModel].
 */
@JsonClass(generateAdapter = true)
data class AvailableModelDTO(
    val preferenceConfigurable: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val efforts: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val defaultEffort: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val supportsDisabled: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val availableContextWindows: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val defaultContextWindow: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val visible: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val reasoningEffort: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val contextWindow: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val modelId: String? = null,
    val displayName: String? = null,
    val name: String? = null,
    val label: String? = null,
    val description: String? = null,
    val detail: String? = null,
    val priceFactor: Double? = null,
    val isDefault: Boolean? = null,
    @param:Json(name = "is_default")
    val isDefaultSnake: Boolean? = null,
    val isNew: Boolean? = null,
    @param:Json(name = "is_new")
    val isNewSnake: Boolean? = null,
    val source: String? = null,
    val promotion: AvailableModelPromotionDTO? = null,
    val tags: List<String>? = null,
    val status: String? = null,
    val originalPriceFactor: Double? = null,
    @param:Json(name = "original_price_factor")
    val originalPriceFactorSnake: Double? = null,
    @param:Json(name = "model_id")
    val modelIdSnake: String? = null,
    @param:Json(name = "display_name")
    val displayNameSnake: String? = null,
    @param:Json(name = "price_factor")
    val priceFactorSnake: Double? = null,
    val value: String? = null,
    val key: String? = null,
    val serverModel: EnvironmentAvailableModelDTO? = null,
    @param:Json(name = "server_model")
    val serverModelSnake: EnvironmentAvailableModelDTO? = null,
    val isEnabled: Boolean? = null,
    @param:Json(name = "is_enabled")
    val isEnabledSnake: Boolean? = null,
    val enable: Boolean? = null,
    val outerProvider: String? = null,
) {
    // Callers get either an AvailableModel or a JsonDataException, never null. When the
    // EnvironmentAvailableModelDTO conversion returns null, that null is turned into the exception
    // with the "missing its identifier" message.
    internal fun toDomain(): AvailableModel {
        // The first nine arguments are positional and all share the type ModelManagementValue?, so
        // a reordered EnvironmentAvailableModelDTO constructor would still compile but silently
        // swap capability values. The remaining fields are named, so their order does not matter.
        // serverModel and serverModelSnake are already EnvironmentAvailableModelDTO values and are
        // passed through unchanged as nested fields.
        return EnvironmentAvailableModelDTO(
            preferenceConfigurable,
            efforts,
            defaultEffort,
            supportsDisabled,
            availableContextWindows,
            defaultContextWindow,
            visible,
            reasoningEffort,
            contextWindow,
            key = key,
            modelId = modelId,
            modelIdSnake = modelIdSnake,
            value = value,
            displayName = displayName,
            displayNameSnake = displayNameSnake,
            name = name,
            label = label,
            description = description,
            detail = detail,
            priceFactor = priceFactor,
            priceFactorSnake = priceFactorSnake,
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
            serverModel = serverModel,
            serverModelSnake = serverModelSnake,
            isEnabled = isEnabled,
            isEnabledSnake = isEnabledSnake,
            enable = enable,
            outerProvider = outerProvider,
        ).toDomain() ?: throw JsonDataException("Available model is missing its identifier")
    }
}

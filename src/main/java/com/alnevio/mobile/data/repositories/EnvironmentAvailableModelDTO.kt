package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model.AvailableModel
import app.model.AvailableModelPromotion
import app.session2.ModelCapabilitiesParser
import ui.firstNonBlank

@JsonClass(generateAdapter = true)
data class EnvironmentAvailableModelDTO(
    val preferenceConfigurable: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val efforts: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val defaultEffort: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val supportsDisabled: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val availableContextWindows: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val defaultContextWindow: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val visible: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val reasoningEffort: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val contextWindow: ModelManagementValue? = ModelCapabilitiesParser.DEFAULT_VALUE,
    val key: String? = null,
    val modelId: String? = null,
    @Json(name = "model_id") val modelIdSnake: String? = null,
    val value: String? = null,
    val displayName: String? = null,
    @Json(name = "display_name") val displayNameSnake: String? = null,
    val name: String? = null,
    val label: String? = null,
    val description: String? = null,
    val detail: String? = null,
    val priceFactor: Double? = null,
    @Json(name = "price_factor") val priceFactorSnake: Double? = null,
    val isDefault: Boolean? = null,
    @Json(name = "is_default") val isDefaultSnake: Boolean? = null,
    val isNew: Boolean? = null,
    @Json(name = "is_new") val isNewSnake: Boolean? = null,
    val source: String? = null,
    val promotion: AvailableModelPromotionDTO? = null,
    val tags: List<String>? = null,
    val status: String? = null,
    val originalPriceFactor: Double? = null,
    @Json(name = "original_price_factor") val originalPriceFactorSnake: Double? = null,
    val serverModel: EnvironmentAvailableModelDTO? = null,
    @Json(name = "server_model") val serverModelSnake: EnvironmentAvailableModelDTO? = null,
    val isEnabled: Boolean? = null,
    @Json(name = "is_enabled") val isEnabledSnake: Boolean? = null,
    val enable: Boolean? = null,
    val outerProvider: String? = null
) {
    fun toDomain(): AvailableModel? {
        // This local source is the nested model and shadows the String property source, which is
        // why the source field further down is read as this.source.
        val source = serverModel ?: serverModelSnake
        // The order of this list must match REQUIRED_KEYS, since zip pairs items by position and
        // drops the extra items of the longer side. The filter compares by reference, so a decoded
        // value equal to the placeholder but held in another object is still passed on. A field
        // that is null is kept, and its key maps to null.
        val capabilityEntries = listOf(
            preferenceConfigurable,
            efforts,
            defaultEffort,
            supportsDisabled,
            availableContextWindows,
            defaultContextWindow,
            visible,
            reasoningEffort,
            contextWindow
        )
        // Only capabilities that differ from the default placeholder are handed to the parser.
        val explicitCapabilities = ModelCapabilitiesParser.REQUIRED_KEYS
            .zip(capabilityEntries)
            .filterNot { it.second === ModelCapabilitiesParser.DEFAULT_VALUE }
            .associate { it.first to it.second?.value }

        val id = modelId?.takeIf { it.isNotEmpty() }
            ?: modelIdSnake?.takeIf { it.isNotEmpty() }
            ?: value?.takeIf { it.isNotEmpty() }
            ?: key?.takeIf { it.isNotEmpty() }
            ?: source?.modelId?.takeIf { it.isNotEmpty() }
            ?: source?.modelIdSnake?.takeIf { it.isNotEmpty() }
            ?: source?.value?.takeIf { it.isNotEmpty() }
            ?: source?.key?.takeIf { it.isNotEmpty() }
            ?: return null
        // Capabilities come only from this object's explicit entries, and the nested server
        // model's capability fields are ignored.
        val capabilities = ModelCapabilitiesParser.parseModelCapabilities(explicitCapabilities)
        // Text fields fall back to "", while priceFactor falls back to 1.0, the two flags to false
        // and source to "system". status, originalPriceFactor, isEnabled and outerProvider stay
        // null when neither level supplies them. isEnabled also accepts enable after both of its
        // own spellings.
        return AvailableModel(
            modelId = id,
            displayName = displayName?.takeIf { it.isNotBlank() }
                ?: displayNameSnake?.takeIf { it.isNotBlank() }
                ?: name?.takeIf { it.isNotBlank() }
                ?: label?.takeIf { it.isNotBlank() }
                ?: source?.displayName?.takeIf { it.isNotBlank() }
                ?: source?.displayNameSnake?.takeIf { it.isNotBlank() }
                ?: source?.name?.takeIf { it.isNotBlank() }
                ?: source?.label?.takeIf { it.isNotBlank() }
                ?: "",
            description = description?.takeIf { it.isNotBlank() }
                ?: source?.description?.takeIf { it.isNotBlank() }
                ?: "",
            detail = detail?.takeIf { it.isNotBlank() }
                ?: source?.detail?.takeIf { it.isNotBlank() }
                ?: "",
            priceFactor = priceFactor ?: priceFactorSnake ?: source?.priceFactor ?: source?.priceFactorSnake ?: 1.0,
            isDefault = isDefault ?: isDefaultSnake ?: source?.isDefault ?: source?.isDefaultSnake ?: false,
            isNew = isNew ?: isNewSnake ?: source?.isNew ?: source?.isNewSnake ?: false,
            source = this.source?.takeIf { it.isNotBlank() }
                ?: source?.source?.takeIf { it.isNotBlank() }
                ?: "system",
            promotion = (promotion ?: source?.promotion)?.let { p ->
                val ruleId = p.ruleId.firstNonBlank(p.ruleIdSnake).orEmpty()
                // Only timezone is trimmed here, so surrounding spaces are kept in ruleId and the
                // window bounds.
                val timezone = p.timezone.orEmpty().trim()
                val start = p.windowStart.firstNonBlank(p.windowStartSnake).orEmpty()
                val end = p.windowEnd.firstNonBlank(p.windowEndSnake).orEmpty()
                val factor = p.discountFactor ?: p.discountFactorSnake
                // Four spellings are tried in order, and the value stays null if none is present.
                val originalFactor = p.originalPriceFactor
                    ?: p.originalPriceFactorSnake
                    ?: p.beforePromotionPriceFactor
                    ?: p.beforePromotionPriceFactorSnake
                val promotion = AvailableModelPromotion(
                    badge = p.badge?.normalized(),
                    active = p.active ?: false,
                    ruleId = ruleId,
                    timezone = timezone,
                    windowStart = start,
                    windowEnd = end,
                    description = p.description?.normalized(),
                    discountFactor = factor,
                    beforePromotionPriceFactor = originalFactor
                )
                // The promotion becomes null when nothing at all was supplied. The check reads
                // p.active rather than it.active, because active has already turned null into
                // false. So a payload holding only an explicit active false still keeps its
                // promotion.
                promotion.takeUnless {
                    it.badge == null &&
                        p.active == null &&
                        it.ruleId.isEmpty() &&
                        it.timezone.isEmpty() &&
                        it.windowStart.isEmpty() &&
                        it.windowEnd.isEmpty() &&
                        it.description == null &&
                        it.discountFactor == null &&
                        it.beforePromotionPriceFactor == null
                }
            },
            tags = tags ?: source?.tags ?: emptyList(),
            status = status ?: source?.status,
            originalPriceFactor = originalPriceFactor
                ?: originalPriceFactorSnake
                ?: source?.originalPriceFactor
                ?: source?.originalPriceFactorSnake,
            isEnabled = isEnabled ?: isEnabledSnake ?: enable ?: source?.isEnabled ?: source?.isEnabledSnake ?: source?.enable,
            outerProvider = outerProvider ?: source?.outerProvider,
            management = capabilities
        )
    }
}

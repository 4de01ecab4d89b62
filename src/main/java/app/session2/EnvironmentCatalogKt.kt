/*
 * Builds a log summary of how raw environment records were mapped to domain environments, filters
 * the environments to show for the active desktop type, converts available models back into
 * transfer objects, and reads trimmed strings from untyped maps. Identifiers and unknown type or
 * status values are logged only as short SHA-256 prefixes produced by hashForLog. logCatalogMap
 * logs a workspace summary line before the per-item mapping line.
 */
package app.session2

import app.bot.BotUtils
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AvailableModel
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.navigation.DependencyProvider
import com.alnevio.mobile.data.repositories.AvailableModelPromotionDTO
import com.alnevio.mobile.data.repositories.AvailableModelPromotionTextDTO
import com.alnevio.mobile.data.repositories.EnvironmentAvailableModelDTO
import com.alnevio.mobile.data.repositories.EnvironmentDTO
import com.alnevio.mobile.data.repositories.ModelManagementValue
import java.security.MessageDigest
import java.util.Locale

internal val catalogCache = BotUtils.createSynchronizedLazy(DependencyProvider(20))

/**
 * Writes two INFO lines under the "Alnevio.State" tag. The first counts the workspaces of the kept
 * environments. The second pairs each raw DTO with the environment mapped from it.
 */
internal fun logCatalogMap(
    source: String,
    activeDesktopEnvironmentType: EnvironmentType,
    rawEnvironments: List<Pair<EnvironmentDTO, RemoteEnvironment>>,
    keptEnvironments: List<RemoteEnvironment>
) {
    // Kept status is matched by id. If any kept environment has an id, every raw entry with that
    // id is reported as kept=true.
    val keptIds = keptEnvironments.map { it.id }.toSet()
    // Only the first 12 raw entries are described in the log line.
    val items = rawEnvironments.take(12).mapIndexed { index, (dto, environment) ->
        val idHash = hashForLog(environment.id)
        // A null or blank key logs as "none", the same as a missing id.
        val keyHash = hashForLog(environment.legacyHostnameKey)
        // Type values are trimmed, lowercased and have hyphens turned into underscores. Known
        // values are logged verbatim, so " Local-CLI " becomes "local_cli". A blank value becomes
        // "other:none", because hashForLog turns the empty string into "none". A null type gives
        // "missing".
        val rawType = dto.type?.trim()?.let { trimmed ->
            when (val normalized = trimmed.lowercase(Locale.ROOT).replace("-", "_")) {
                "bridge", "local_cli", "terminal", "alnevio_cloud", "alnevio_cli", "alnevio_ide", "qoderwork",
                "cloud_cli", "cli", "ide", "cloud", "alnevio", "alnevio_work", "desktop", "qodercli" -> normalized
                else -> "other:" + hashForLog(normalized)
            }
        } ?: "missing"
        // The mapped enum name sits next to raw_type, so a raw value that maps to an unexpected
        // domain type shows up in a single entry.
        val domainType = environment.type.name.lowercase(Locale.ROOT)
        // Status is normalized like the type, except that hyphens are kept.
        val rawStatus = dto.connectionStatus?.trim()?.let { trimmed ->
            when (val normalized = trimmed.lowercase(Locale.ROOT)) {
                "disconnected", "connecting", "connected", "reconnecting", "busy" -> normalized
                else -> "other:" + hashForLog(normalized)
            }
        } ?: "missing"
        val domainStatus = environment.connectionStatus.name.lowercase(Locale.ROOT)
        val kept = environment.id in keptIds
        val disabled = environment.disabled
        // Only the presence of the machine name and last-active time is logged, never their
        // values.
        val hasMachine = !environment.machineName.isNullOrBlank()
        val hasLastActive = environment.lastActiveAt != null
        "idx=$index id=$idHash key=$keyHash raw_type=$rawType domain_type=$domainType" +
            " raw_status=$rawStatus domain_status=$domainStatus kept=$kept disabled=$disabled" +
            " has_machine=$hasMachine has_last_active=$hasLastActive"
    }
    val itemsText = items.joinToString(prefix = "[", postfix = "]")
    // Only kept environments contribute workspaces. A workspace with a null host is counted as
    // non-SSH.
    val workspaces = keptEnvironments.flatMap { it.alnevioWorkspaces }
    val sshCount = workspaces.count { it.host?.isSSH == true }
    val creationBlockedCount = workspaces.count { !it.canCreateSession }
    AppLogger.log(
        LogLevel.INFO,
        "Alnevio.State",
        "remote_control.ssh catalog workspace_count=${workspaces.size} ssh_count=$sshCount creation_blocked_count=$creationBlockedCount",
        null
    )
    val activeDesktop = activeDesktopEnvironmentType.name.lowercase(Locale.ROOT)
    // truncated=true means raw_count exceeds the 12 entries written into items.
    AppLogger.log(
        LogLevel.INFO,
        "Alnevio.State",
        "environment_catalog_map source=$source active_desktop=$activeDesktop raw_count=${rawEnvironments.size}" +
            " kept_count=${keptEnvironments.size} truncated=${rawEnvironments.size > 12} items=$itemsText",
        null
    )
}

// Short SHA-256 prefix of the normalized value, so identifiers can be logged without exposing them.
private fun hashForLog(value: String?): String {
    // Trimming and lowercasing first make "ABC " and "abc" hash the same.
    val normalized = value?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() } ?: return "none"
    val digest = MessageDigest.getInstance("SHA-256").digest(normalized.toByteArray(Charsets.UTF_8))
    // Six digest bytes give 12 hex characters. %02x prints a negative byte as its unsigned
    // two-digit form.
    return digest.take(6).joinToString("") { "%02x".format(it) }
}

/** [filterVisibleEnvironments] of this list. */
@JvmName("filterVisibleEnvironmentsOf")
internal fun List<RemoteEnvironment>.filterVisibleEnvironments(activeDesktopEnvironmentType: EnvironmentType): ArrayList<RemoteEnvironment> =
    filterVisibleEnvironments(this, activeDesktopEnvironmentType)

/**
 * Returns a new list in input order and leaves the input list unchanged. For example, with the
 * active type local, an environment of another local type is dropped unless it is EDITOR_AGENT.
 */
internal fun filterVisibleEnvironments(
    environments: List<RemoteEnvironment>, activeDesktopEnvironmentType: EnvironmentType
): ArrayList<RemoteEnvironment> {
    // Throws IllegalArgumentException when the active desktop type is not local.
    require(activeDesktopEnvironmentType.isLocal)
    // Desktop environments other than the active one are hidden; editor agents always stay.
    return environments.filterTo(ArrayList()) { environment ->
        environment.type == EnvironmentType.EDITOR_AGENT ||
                !environment.type.isLocal ||
                environment.type == activeDesktopEnvironmentType
    }
}

/**
 * Tags are stringified. Promotion texts are copied as en/zh pairs. Every management-derived field
 * is wrapped in ModelManagementValue, so all of them are null when management is null.
 */
private fun AvailableModel.toAvailableModelDto() = EnvironmentAvailableModelDTO(
    modelId = modelId,
    displayName = displayName,
    description = description,
    detail = detail,
    priceFactor = priceFactor,
    originalPriceFactor = originalPriceFactor,
    isDefault = isDefault,
    tags = tags.map(Any::toString),
    isNew = isNew,
    status = status,
    isEnabled = isEnabled,
    source = source,
    outerProvider = outerProvider,
    promotion = promotion?.let { promotion ->
        AvailableModelPromotionDTO(
            badge = promotion.badge?.let { AvailableModelPromotionTextDTO(it.en, it.zh) },
            active = promotion.active,
            ruleId = promotion.ruleId,
            timezone = promotion.timezone,
            windowStart = promotion.windowStart,
            windowEnd = promotion.windowEnd,
            description = promotion.description?.let { AvailableModelPromotionTextDTO(it.en, it.zh) },
            discountFactor = promotion.discountFactor,
            beforePromotionPriceFactor = promotion.beforePromotionPriceFactor
        )
    },
    preferenceConfigurable = management?.let { ModelManagementValue(it.preferenceConfigurable) },
    efforts = management?.let { ModelManagementValue(it.efforts) },
    defaultEffort = management?.let { ModelManagementValue(it.defaultEffort) },
    supportsDisabled = management?.let { ModelManagementValue(it.supportsDisabled) },
    availableContextWindows = management?.let { ModelManagementValue(it.availableContextWindows) },
    defaultContextWindow = management?.let { ModelManagementValue(it.defaultContextWindow) },
    visible = management?.let { ModelManagementValue(it.visible) },
    reasoningEffort = management?.let { ModelManagementValue(it.reasoningEffort) },
    contextWindow = management?.let { ModelManagementValue(it.contextWindow) }
)

/**
 * Returns null for a missing key, a non-String value or a whitespace-only string. Otherwise it
 * returns the trimmed value.
 */
internal fun getNonBlankString(key: String, map: Map<*, *>): String? = (map[key] as? String)?.trim()
    ?.takeIf { it.isNotEmpty() }

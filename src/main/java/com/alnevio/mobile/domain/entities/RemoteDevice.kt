/*
 * Models a remote machine decoded from JSON and decides which of its products, threads and
 * environments the mobile client shows. A device with a legacyHostnameKey is matched by that key
 * and keyed by its bare ID; any other device is matched by remoteDeviceID and keyed with a prefix.
 * Visibility runs through filterProducts, which keeps known products and drops the IDE under
 * ALNEVIO, and then isProductVisible, which applies per-product overrides.
 */
package com.alnevio.mobile.domain.entities

import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Properties with defaults may be absent from the JSON; id, display_name and revision have no
 * default and must be present.
 */
@JsonClass(generateAdapter = true)
data class RemoteDevice(
    val id: String,
    @Json(name = "reported_name") val reportedName: String = "",
    val alias: String? = null,
    val icon: String? = null,
    @Json(name = "display_name") val displayName: String,
    @Json(name = "effective_icon") val effectiveIcon: String = "computer",
    val revision: Long,
    val products: List<RemoteDeviceProduct>? = null,
    @Json(name = "mobile_visibility_overrides") val mobileVisibilityOverrides: Map<String, Boolean> =
        emptyMap(),
    @Json(name = "hostname_key") val legacyHostnameKey: String? = null,
    @Json(name = "settings_available") val settingsAvailable: Boolean? = null,
) {
    // Legacy devices are only visible when at least one known product remains after filtering.
    fun isVisibleFor(environmentType: EnvironmentType): Boolean =
        !hasLegacyHostnameKey() || filterProducts(environmentType).isNotEmpty()

    /**
     * A null product list is treated as empty, and unknown product names are dropped before the
     * environment check, so the order of the two filters does not change the result.
     */
    fun filterProducts(environmentType: EnvironmentType): List<RemoteDeviceProduct> =
        (products ?: emptyList())
            .filter { it.isKnownProduct() }
            .filter { product ->
                // The IDE product is left out for ALNEVIO environments.
                environmentType != EnvironmentType.ALNEVIO || product.product != "ide"
            }

    fun deviceKey(): String =
        // Legacy devices use the bare ID; all others are prefixed.
        if (hasLegacyHostnameKey()) id else "device:$id"

    /**
     * An empty list still counts as having products; only null means the metadata is missing.
     */
    fun hasProducts(): Boolean = products != null

    fun hasLegacyHostnameKey(): Boolean = legacyHostnameKey != null

    /**
     * With metadata present, at least one surviving product must have mobileVisible set; for
     * example, a lone IDE product under ALNEVIO gives false.
     */
    fun hasMobileVisibleProduct(environmentType: EnvironmentType): Boolean =
        // Devices without product metadata remain visible.
        !hasProducts() || filterProducts(environmentType).let { products ->
            products.isNotEmpty() && products.any { it.mobileVisible }
        }

    fun toSummary(): RemoteDeviceSummary =
        RemoteDeviceSummary(id, displayName, effectiveIcon, revision)

    fun isThreadVisible(thread: ConversationThread): Boolean? {
        // A legacy device claims only threads that carry no remoteDeviceID and share its hostname
        // key.
        val belongsToDevice = if (hasLegacyHostnameKey()) {
            thread.remoteDeviceID == null && thread.legacyHostnameKey == legacyHostnameKey
        } else {
            thread.remoteDeviceID == id
        }
        val environmentType = thread.environmentType
        // `voice` and `voice_scheduler` threads, like cloud threads, are not bound to a device.
        val isGlobalThread = thread.origin == "voice" ||
            thread.origin == "voice_scheduler" ||
            environmentType == EnvironmentType.CLOUD
        // Null means this device has no say over the thread: it is not the owner, it lacks product
        // metadata, or the thread is global.
        if (!belongsToDevice || !hasProducts() || isGlobalThread) {
            return null
        }
        // An explicit deviceProduct wins; otherwise the environment type picks the product, and
        // any other type returns null.
        val product = thread.deviceProduct ?: when (environmentType) {
            EnvironmentType.ALNEVIO -> "alnevio"
            EnvironmentType.IDE -> "ide"
            EnvironmentType.EDITOR_AGENT -> "editor_agent"
            EnvironmentType.BRIDGE -> "cli"
            else -> return null
        }
        return isProductVisible(product)
    }

    /**
     * Uses the same ownership and product rules as isThreadVisible but without the origin and
     * cloud exclusions, so a CLOUD environment without deviceProduct still returns null through
     * the else branch.
     */
    fun isEnvironmentVisible(environment: RemoteEnvironment): Boolean? {
        val belongsToDevice = if (hasLegacyHostnameKey()) {
            environment.remoteDeviceID == null && environment.legacyHostnameKey == legacyHostnameKey
        } else {
            environment.remoteDeviceID == id
        }
        if (!belongsToDevice || !hasProducts()) {
            return null
        }
        val product = environment.deviceProduct ?: when (environment.type) {
            EnvironmentType.ALNEVIO -> "alnevio"
            EnvironmentType.IDE -> "ide"
            EnvironmentType.EDITOR_AGENT -> "editor_agent"
            EnvironmentType.BRIDGE -> "cli"
            else -> return null
        }
        return isProductVisible(product)
    }

    /**
     * Absent override keys default to visible: with overrides {"cli": false}, cli is hidden and
     * ide is shown, while the one excluded string gives false even if overridden to true.
     */
    private fun isProductVisible(product: String): Boolean =
        // AlnevioWork is never visible; other products are visible unless overridden.
        product != "qoderwork" &&
            (mobileVisibilityOverrides[product] ?: true)
}

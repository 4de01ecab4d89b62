package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.alnevio.mobile.domain.entities.RemoteDevice
import com.alnevio.mobile.domain.entities.RemoteDeviceProduct

/**
 * legacy 设备契约。
 *
 * - 顶层字段为 snake_case `hostname_key` / `display_name` / `mobile_visibility_overrides`；
 * - 缺少 `device_id` / `alias` / `icon` 字段，deviceId 由客户端按
 *   `"legacy:<hostname_key>"` 合成。
 *
 * 通过 [toRemoteDevice] 转成 [RemoteDevice]。
 */
@JsonClass(generateAdapter = true)
data class LegacyDeviceDTO(
    @Json(name = "hostname_key") val hostnameKey: String,
    @Json(name = "display_name") val displayName: String,
    val products: List<RemoteDeviceProduct>,
    @Json(name = "mobile_visibility_overrides") val overrides: Map<String, Boolean>,
    val revision: Long
) {
    /**
     * 把 legacy DTO 转成 [RemoteDevice] read model。
     *
     * `deviceId` = `"legacy:" + hostnameKey`：
     * - 保持同一 hostname 映射到同一 deviceId（跨刷新稳定）；
     * - [RemoteDevice.legacyHostnameKey] 保留原值。
     *
     * reportedName 用 displayName 兜底，alias / icon 为空；effectiveIcon 固定为通用 icon 键。
     */
    fun toRemoteDevice(): RemoteDevice {
        // The "legacy:" prefix keeps these ids apart from regular device ids; the same hostnameKey
        // always yields the same deviceId, e.g. "abc" becomes "legacy:abc".
        return RemoteDevice(
            id = "legacy:" + hostnameKey,
            reportedName = displayName,
            alias = null,
            icon = null,
            displayName = displayName,
            effectiveIcon = "computer",
            revision = revision,
            products = products,
            mobileVisibilityOverrides = overrides,
            legacyHostnameKey = hostnameKey
        )
    }
}

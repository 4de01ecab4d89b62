/*
 * Holds profile edits; an alias equal to the device's display name yields the device's own alias,
 * or empty.
 */
package app.chat

import com.alnevio.mobile.domain.entities.RemoteDevice

data class DeviceProfileDraft(val alias: String, val icon: String?, val visibility: Map<String, Boolean>) {
    fun resolveDisplayName(base: RemoteDevice): String {
        val cleaned = alias.trim()
        return if (cleaned == base.displayName) base.alias.orEmpty() else cleaned
    }
}

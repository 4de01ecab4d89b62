/*
 * Holds one qbot item as QbotItemJsonAdapter reads and writes it. Five strings are required and
 * the other serialized fields have defaults. The two @Transient fields exist only locally and
 * always take their defaults when the item is parsed. Its Disposable execute does nothing.
 */
package com.alnevio.mobile.features.qbot

import app.cytalio.Disposable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotItem(
    @param:Json(name = "item_id") val id: String,
    @param:Json(name = "item_order") val order: String,
    val revision: String,
    val kind: String,
    val role: String,
    val timestamp: String = "",
    @param:Json(name = "updated_at") val updatedAt: String = "",
    val summary: QbotSummary = QbotSummary(),
    val source: Map<String, String> = emptyMap(),
    val deleted: Boolean = false,
    @param:Json(name = "is_read") val isRead: Boolean = false,
    @param:Json(name = "tool_call") val toolCall: QbotToolCall? = null,
    // Local-only state, not serialized.
    @Transient val localImageUris: Map<Int, List<String>> = emptyMap(),
    @Transient val handoffPending: Boolean = false,
) : Disposable {
    /** The item's id under the name the qbot screens read it by. */
    val itemId: String get() = id

    override fun execute() {}
}

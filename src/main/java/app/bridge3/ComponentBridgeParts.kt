package app.bridge3

import app.model.VmHistoryItem
import app.model.VmResourceRequest
import com.alnevio.mobile.data.repositories.VmContentRefDto
import com.alnevio.mobile.data.repositories.VmItemDto
import com.alnevio.mobile.data.repositories.VmItemPageDto

// The names ComponentBridge's item page checks read. Its checks were decompiled against another
// naming of the same wire page: the fields below are the built DTOs' own, in the order the bridge hands them to
// VmHistoryItem's constructor (item, parent, order, kind, role, timestamp, summary, source, content, deleted).

/** The page's items. */
internal val VmItemPageDto.items: List<VmItemDto> get() = data

internal val VmItemDto.itemId: String get() = itemID

/** The parent item the page was asked for (the bridge's requested turn). */
internal val VmItemDto.turnId: String? get() = parentItemID

internal val VmItemDto.messageId: String get() = itemOrder

internal val VmItemDto.sourceId: String get() = kind

internal val VmItemDto.status: String? get() = timestamp

internal val VmItemDto.parts: Map<String, Any?> get() = summary

internal val VmItemDto.metadata: Map<String, Any?>? get() = source

internal val VmItemDto.contentRef: VmContentRefDto? get() = content

/** A deleted item is a tombstone: it carries no summary parts and no content. */
internal val VmItemDto.unsupported: Boolean get() = deleted

internal val VmContentRefDto.contentId: String get() = uuid

internal val VmContentRefDto.revision: String get() = length

internal val VmHistoryItem.itemId: String get() = itemID

/** The item's lazily read key: the turn an error notification names (null for other kinds). */
internal val VmHistoryItem.stableKey: String? get() = turnId

/** A mapped item names its role (guess: the one field the page checks leave unread). */
internal fun VmHistoryItem.validate() = ComponentBridge.check(role.isNotBlank())

// The request a content or children page answers, as ComponentBridge.verifyMatch reads it.
internal val VmResourceRequest.sourceId: String get() = turnID

internal val VmResourceRequest.itemId: String get() = itemID

internal val VmResourceRequest.instanceId: Long get() = revision

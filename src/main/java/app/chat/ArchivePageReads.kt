package app.chat

import app.model.VmChildrenPage
import app.model.VmItemPage
import app.model.VmTimelineItem

/** The archive list's reads of a stored child page: its item page (items, source bounds and count). */
val VmChildrenPage.data: VmItemPage get() = page

/** An archive row's list key: the item's timeline key (scope, turn and item). */
val VmTimelineItem.id: String get() = timelineKey

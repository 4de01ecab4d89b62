package com.alnevio.mobile.features.qbot

/**
 * One live change to a QBot item: the item as it now stands, the change sequence it was sent
 * under (null when the server gave none), and whether the server already reconciled it against
 * the window's state.
 */
data class QbotUpdate(
    val item: QbotItem,
    val changeSeq: String?,
    val reconciled: Boolean,
)

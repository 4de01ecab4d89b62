package com.alnevio.mobile.features.qbot

import kotlin.jvm.functions.Function0
import app.cytalio.QbotSession
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Paged list of QbotItem. The two Transient properties are never read from or written to JSON and
 * always come back null after parsing.
 */
@JsonClass(generateAdapter = true)
data class QbotPage(
    val data: List<QbotItem>,
    @Json(name = "has_more") val hasMore: Boolean,
    @Json(name = "next_cursor") val nextCursor: String? = null,
    @Json(name = "change_seq") val changeSeq: String,
    @Json(name = "resume_cursor") val resumeCursor: String,
    @Json(name = "resume_sequence_num") val resumeSequence: Long = 0L,
    @Transient val persistence: QbotSession? = null,
    /** 仅内部使用的快照校验回调，从不序列化。 */
    @Transient val validateSnapshot: Function0<Unit>? = null,
    val anchor: QbotExchangeAnchor? = null,
)

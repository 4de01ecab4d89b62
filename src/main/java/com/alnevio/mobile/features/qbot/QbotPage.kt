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
) {
    companion object {
        /**
         * [copy] in its default-arguments form, as Java calls it (SerializePageCoroutine): each set bit of [mask]
         * keeps the page's own value; bit 0 is [data], bits 1 to 7 [nextCursor], [resumeCursor], [resumeSequence],
         * [persistence], [validateSnapshot], [anchor] (a guess at the order from the Java call's argument types).
         */
        @JvmStatic
        fun copyWithDefaults(
            page: QbotPage,
            data: List<QbotItem>?,
            nextCursor: String?,
            resumeCursor: String?,
            resumeSequence: Long,
            persistence: QbotSession?,
            validateSnapshot: Function0<Unit>?,
            anchor: QbotExchangeAnchor?,
            mask: Int,
        ): QbotPage = page.copy(
            data = if (mask and 1 != 0 || data == null) page.data else data,
            nextCursor = if (mask and 2 != 0) page.nextCursor else nextCursor,
            resumeCursor = if (mask and 4 != 0 || resumeCursor == null) page.resumeCursor else resumeCursor,
            resumeSequence = if (mask and 8 != 0) page.resumeSequence else resumeSequence,
            persistence = if (mask and 16 != 0) page.persistence else persistence,
            validateSnapshot = if (mask and 32 != 0) page.validateSnapshot else validateSnapshot,
            anchor = if (mask and 64 != 0) page.anchor else anchor,
        )
    }
}

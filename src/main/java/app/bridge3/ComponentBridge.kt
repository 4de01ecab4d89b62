/*
 * Turns one page of history items received over the wire into a checked VmItemPage. The first rule
 * that fails rejects the whole page with VmHistoryException(INVALID_RESPONSE). mapItemPage checks
 * the page-level fields and then maps each DTO to a VmHistoryItem, encoding parts and metadata
 * through the JsonAdapter kept in delegate, so encoding works only on an instance built with the
 * Moshi constructor. The companion holds the shared validators: identifier limits, Unicode and
 * digit parsing, cursor rules, and the field-by-field match of a resource request. Every failed
 * rule passes through the companion's check, which throws instead of returning.
 */
package app.bridge3

import app.diagnostics.EncryptedPrefsStore
import app.model.VmResourceRequest as ContentRef
import app.model.ErrorCode
import app.model.VmContentRef
import app.model.VmHistoryException
import app.model.VmHistoryItem
import app.model.VmItemPage
import app.model.VmSourceIdentity
import com.alnevio.mobile.data.repositories.VmItemPageDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import support.Helpers
import support.SelectorFunction

open class ComponentBridge {

    // 模拟枚举标识符
    @JvmField
    val kind: Int

    /**
     * Different members cast this field to different types, so a member works only on an instance
     * whose constructor stored the type that member expects; any other kind fails the cast.
     */
    @JvmField
    var delegate: Any?

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.delegate = null
    }

    constructor(encryptedStore: EncryptedPrefsStore) {
        this.kind = 17
        delegate = encryptedStore
    }

    constructor(moshi: Moshi) {
        this.kind = 18
        // The one adapter for Any is reused by encodeJson for both the parts map and the metadata
        // map.
        delegate = moshi.adapter(Any::class.java)
    }

    /**
     * requestedTurn is the turn every item must carry, and limit caps the item count; with limit
     * 50, a page of 51 items is rejected before any item is mapped.
     */
    fun mapItemPage(wire: VmItemPageDto, requestedTurn: String, limit: Int): VmItemPage {
        val nextCursor = wire.nextCursor
        val items = wire.items
        val hasMore = wire.hasMore
        check(items.size <= limit)
        // A cursor must be present exactly when hasMore is true: hasMore true with a null or blank
        // cursor fails, and hasMore false with cursor "abc" fails too.
        checkMaxLength(nextCursor, hasMore)
        val mappedItems = items.map { dto ->
            val metadata = dto.metadata
            val contentRef = dto.contentRef
            val parts = dto.parts
            check(dto.turnId == requestedTurn)
            // An unsupported item must have no parts and no content reference; this check places
            // no limit on a supported item.
            check(!dto.unsupported || parts.isEmpty() && contentRef == null)
            val itemId = dto.itemId
            checkIdLength(itemId)
            val turnId = dto.turnId
            val messageId = dto.messageId
            checkIdLength(messageId)
            val sourceId = dto.sourceId
            checkIdLength(sourceId)
            val role = dto.role
            val status = dto.status
            // Metadata is encoded only when present, but toSourceIdentity still runs on a null map
            // and then yields an identity whose fields are all null.
            val partsJson = encodeJson(parts)
            var ref: VmContentRef? = null
            val metadataJson = if (metadata != null) encodeJson(metadata) else null
            val eventMeta = toSourceIdentity(metadata)
            if (contentRef != null) {
                val contentId = contentRef.contentId
                checkIdLength(contentId)
                // The revision must be positive decimal digits, so "0", "-1" and "1e3" all reject
                // the page.
                val revision = parseDigitsToLong(contentRef.revision, requirePositive = true)
                ref = VmContentRef(contentId, revision)
            }
            val item = VmHistoryItem(
                itemId, turnId, messageId, sourceId, role, status, partsJson, metadataJson,
                eventMeta,
                ref,
                dto.unsupported,
            )
            item.validate()
            // Forces the lazily computed key.
            item.stableKey
            item
        }
        // Item ids must be unique across the whole page, not just between neighbours; putting the
        // ids in a set and comparing its size catches any duplicate.
        check(mappedItems.map { it.itemId }.toSet().size == mappedItems.size)
        // Neighbouring items must be in strictly ascending order.
        check(
            mappedItems.zipWithNext().all { (previous, next) ->
                Helpers.compareBySelectors(previous, next, SelectorFunction(2), SelectorFunction(3)) < 0
            },
        )
        // An empty page is accepted only when hasMore is false.
        check(!hasMore || mappedItems.isNotEmpty())
        return VmItemPage(
            mappedItems,
            hasMore,
            nextCursor,
        )
    }

    /**
     * The size limit counts UTF-8 bytes, not characters, so 30000 characters of three bytes each
     * (90000 bytes) fail. The non-null assertion throws if the adapter returns null.
     */
    fun encodeJson(map: Map<String, Any?>): String {
        val json = (delegate as JsonAdapter<Any?>).toJson(map)!!
        check(json.toByteArray(Charsets.UTF_8).size <= 65536)
        return json
    }

    companion object {
        @JvmStatic
        fun verifyMatch(sourceId0: String, sourceId1: String, turnId: String, ref: ContentRef) {
            check(
                sourceId0 == ref.sourceId &&
                    sourceId1 == ref.itemId &&
                    parseDigitsToLong(turnId, requirePositive = true) == ref.instanceId,
            )
        }

        @JvmStatic
        fun checkIdLength(s: String) {
            check(!s.isBlank())
            check(isValidUnicode(s))
            check(!s.contains('\u0000'))
            check(s.toByteArray(Charsets.UTF_8).size <= 128)
        }

        @JvmStatic
        fun parseDigitsToLong(s: String, requirePositive: Boolean): Long {
            check(s.isNotEmpty() && s.all { it in '0'..'9' })
            val v = s.toLongOrNull() ?: throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
            check(v >= (if (requirePositive) 1 else 0))
            return v
        }

        @JvmStatic
        fun check(value: Boolean) {
            if (!value) throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
        }

        @JvmStatic
        fun checkMaxLength(value: String?, nonEmpty: Boolean) {
            // nonEmpty must agree with whether value holds non-whitespace text; null counts as
            // zero bytes against the 8192-byte limit.
            check(nonEmpty == !value.isNullOrBlank())
            val bytes = (value ?: "").toByteArray(Charsets.UTF_8).size
            check(bytes <= 8192)
        }

        @JvmStatic
        fun isValidUnicode(value: String): Boolean {
            var i = 0
            while (i < value.length) {
                val c = value[i]
                if (Character.isHighSurrogate(c)) {
                    if (i + 1 == value.length || !Character.isLowSurrogate(value[i + 1])) return false
                    i += 2
                    continue
                }
                if (Character.isLowSurrogate(c)) return false
                i++
            }
            return true
        }

        @JvmStatic
        fun toSourceIdentity(map: Map<String, *>?): VmSourceIdentity {
            return VmSourceIdentity(
                map?.get("event_id") as? String,
                map?.get("uuid") as? String,
                map?.get("canonical_message_id") as? String,
                map?.get("tool_use_id") as? String,
                map?.get("request_id") as? String,
                map?.get("part_id") as? String,
            )
        }
    }
}

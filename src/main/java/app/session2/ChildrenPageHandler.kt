/*
 * Checks a server page response against the request it answers and turns it into a model page. The
 * kind chosen at construction picks the path: 0 reads a content chunk, any other value reads a
 * children list. Both paths check turn, item and revision against the request through the mapper
 * and refuse a next cursor equal to the one sent. Each rule is passed to mapper.ensure. The
 * revision in the result is always taken from the request.
 */
package app.session2

import app.model.VmChildrenPage
import app.model.VmContentPage
import app.model.VmResourceRequest
import com.alnevio.mobile.data.repositories.VmChildrenDto
import com.alnevio.mobile.data.repositories.VmContentDto
import com.alnevio.mobile.data.repositories.VmItemPageDto

class ChildrenPageHandler(
    private val case: VmChildrenApi,
    private val request: VmResourceRequest,
    private val kind: Int
) : Function1<Any?, Any?> {
    /**
     * The input is cast to the DTO type that kind implies, so a DTO of the other type throws
     * ClassCastException instead of being checked.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val dto = p1 as VmContentDto
            val uuid = dto.uuid
            val mapper = case.mapper
            val data = dto.data
            val cursor = dto.nextCursor
            val hasMore = dto.hasMore
            val requestCursor = request.cursor
            val turnID = dto.turnID
            val itemID = dto.itemID
            mapper.checkIdentity(turnID, itemID, dto.revision, request)
            val content = requireNotNull(request.content)
            val length = content.length
            mapper.ensure(uuid == content.uuid)
            mapper.checkCursor(cursor, hasMore)
            // The cursor must move forward: a null cursor ends paging, but one equal to the
            // request cursor is refused.
            mapper.ensure(cursor == null || cursor != requestCursor)
            val offset = mapper.parseLong(dto.offset, false)
            mapper.ensure(mapper.isWellFormed(data))
            // The size is counted in UTF-8 bytes, not characters, so a two-byte character such as
            // "é" counts as 2.
            val size = data.toByteArray(Charsets.UTF_8).size.toLong()
            // The chunk must be non-empty, at most 256 KiB and fit inside the declared content length.
            mapper.ensure(size in 1L..262144L && offset <= length && size <= length - offset)
            // With length 1000 and offset 600, a 400-byte chunk reaches the end, so hasMore must
            // be false; a 300-byte chunk leaves 100 bytes, so hasMore must be true.
            mapper.ensure(hasMore == (size < length - offset))
            // A request with no cursor is a first page, so its chunk must start at offset 0.
            mapper.ensure(requestCursor != null || offset == 0L)
            VmContentPage(revision = request.revision, offset = offset, turnID = turnID, itemID = itemID, uuid = uuid, data = data, nextCursor = dto.nextCursor, complete = dto.complete, hasMore = dto.hasMore)
        }

        else -> {
            val dto = p1 as VmChildrenDto
            val mapper = case.mapper
            mapper.checkIdentity(dto.turnID, dto.itemID, dto.revision, request)
            val cursor = dto.nextCursor
            mapper.ensure(cursor == null || cursor != request.cursor)
            // The item ID comes from the request, not from the DTO, and was checked against the
            // DTO just above.
            val page = mapper.toItemPage(
                VmItemPageDto(
                    dto.data,
                    dto.hasMore,
                    cursor
                ), request.itemID, 20
            )
            VmChildrenPage(
                dto.turnID,
                dto.itemID,
                request.revision,
                dto.complete,
                page
            )
        }
    }
}

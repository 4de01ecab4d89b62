package app.session2

/**
 * One legacy content field of a manifest: its text is [characters] long, stored as [chunks]
 * chunks under field [index], and [digest] is the lowercase hex SHA-256 of those chunks in order.
 */
internal data class FieldDescriptor(
    val characters: Long,
    val index: Int,
    val chunks: Int,
    val digest: String,
)

package app.model

data class VmResourceRequest(
    val scope: VmHistoryScope,
    val turnID: String,
    val itemID: String,
    val revision: Long,
    val content: VmContentRef? = null,
    val cursor: String? = null,
    val cacheGeneration: Long? = null,
    val parentItemID: String? = null,
) {
    init {
        // Throws IllegalArgumentException on a blank turnID or itemID, or a revision of zero or
        // less.
        require(turnID.isNotBlank() && itemID.isNotBlank() && revision > 0)
    }

    // UsageValueProvider's reads: the version the resource now stands at and the thread it
    // belongs to, once known; kept apart from the request's own fields.
    @JvmField
    var currentVersion: ResourceVersion? = null

    @JvmField
    var threadId: String? = null
}

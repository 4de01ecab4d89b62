package app.sellerel

/**
 * Persistent history of the update feature guides already presented, keyed by guide id;
 * SelleRelPresenter reads it before showing a guide and records each guide it shows.
 */
internal interface SelleRelStore {
    /** True once the guide with [guideId] has been recorded as presented. */
    suspend fun isPresented(guideId: String): Boolean

    /** Records the guide with [guideId] as presented. */
    suspend fun save(guideId: String)

    /** Stores [value] for the guide with [guideId] (MultiActionCallback case 4), which marks it presented. */
    fun put(guideId: String, value: String)
}

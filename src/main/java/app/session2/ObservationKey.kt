package app.session2

/** Key identifying one observed task: user, service, unified flag and id. */
data class ObservationKey(val userId: String, val service: String, val unified: Boolean, val id: String) {
    /**
     * Lists all four fields by name, so two keys with the same values print the same.
     */
    override fun toString(): String =
        "ObservationKey(userId=$userId, service=$service, unified=$unified, id=$id)"
}

package app.session

/** How an observed configuration key is read: [LATEST] wants the value refreshed from the service. */
enum class ReadMode {
    LATEST,
}

package app.auth3

/** The service environment an endpoint belongs to; cache keys name it so entries never cross environments. */
enum class ServiceEnvironment {
    PRODUCTION,
}

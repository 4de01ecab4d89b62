package app.model

/** Access state of the GitHub app installation. */
enum class InstallationAccessStatus {
    UNKNOWN,
    ACTIVE,
    SUSPENDED,
}

package app.download

/** The step at which starting the installer was rejected. */
enum class InstallStage {
    DOWNLOAD_NOT_FOUND,
    LOCAL_URI_MISSING,
    FILE_NOT_FOUND,
    INSTALL_PERMISSION_DENIED,
    FILE_PROVIDER,
    INSTALLER_NOT_FOUND,
    START_ACTIVITY,
}

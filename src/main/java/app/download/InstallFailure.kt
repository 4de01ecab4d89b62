/*
 * Install result naming the stage at which starting the installer was rejected.
 */
package app.download

data class InstallFailure(val stage: InstallStage) : InstallResult {
    override fun toString() = "Failed(stage=$stage)"
}

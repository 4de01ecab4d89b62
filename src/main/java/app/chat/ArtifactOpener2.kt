/*
 * Opens a local artifact file through ComposeRenderers.openArtifact, passing ArtifactOpener3's
 * open as the callback. That opener is built from a file named ready inside the artifact-cache
 * directory under the app cache, plus three LayoutHost instances. When the result is anything
 * other than ArtifactOpened, the target string is opened through Navigation instead.
 */
package app.chat
import app.webview.ResponseCallback

import android.content.Context
import host.LayoutHost as DeviceStateRepository
import app.model.ArtifactLocalFile
import app.model.AccessMode as ArtifactPreviewCapability
import network.protocol.Navigation
import java.io.File

internal class ArtifactOpener2(
    private val sessionStore: ArtifactLoader,
    private val artifactFile: ArtifactLocalFile,
    private val capability: ArtifactPreviewCapability,
    private val appContext: Context,
    private val target: String
) {

    suspend fun open() {
        val applicationContext = this.appContext.applicationContext
        val file = File(
            File(applicationContext.cacheDir, "artifact-cache"),
            "ready"
        )
        // Two hosts use the application context, and the third takes the supplied context as it
        // is.
        val primaryRepository = DeviceStateRepository(applicationContext)
        val secondaryRepository = DeviceStateRepository(applicationContext)
        val contextRepository = DeviceStateRepository(this.appContext)
        val opener = ArtifactOpener3(file, primaryRepository, secondaryRepository, contextRepository)
        val result = ComposeRenderers.openArtifact(
            this.sessionStore,
            this.artifactFile,
            this.capability,
            opener::open
        )
        // Fall back to opening the target when the external open did not succeed.
        if (result != ArtifactOpened) {
            Navigation.open(this.appContext, this.target)
        }
    }
}

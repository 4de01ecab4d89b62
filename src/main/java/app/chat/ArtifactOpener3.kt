/*
 * Turns an access mode into an open result. Only EXTERNAL_OPEN does any work: it checks that the
 * file is a regular, non-hidden ".artifact" file inside the artifact directory. It then shares the
 * file through a FileProvider content URI and starts an ACTION_VIEW intent with read permission.
 * The app context supplies the authority and URI, the package context checks that a viewer exists,
 * and the activity context starts it. Any exception on that path is logged and becomes
 * ArtifactOpenFailed.
 */
package app.chat

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import app.diagnostics.AppLogger
import host.LayoutHost
import app.model.AccessMode
import app.model.ArtifactLocalFile
import java.io.File

class ArtifactOpener3(
    val artifactDir: File,
    val appContext: LayoutHost,
    val packageContext: LayoutHost,
    val activityContext: LayoutHost,
) {

    fun open(localFile: ArtifactLocalFile, capability: AccessMode): ArtifactOpenResult {
        return when (capability) {
            AccessMode.RESTRICTED -> ArtifactOpenRestricted
            AccessMode.DISABLED -> ArtifactOpenDisabled
            AccessMode.INTERNAL -> ArtifactOpenInternal
            AccessMode.EXTERNAL_OPEN -> openExternal(localFile)
        }
    }

    private fun openExternal(localFile: ArtifactLocalFile): ArtifactOpenResult {
        // Canonical paths resolve ".." and symlinks, so the prefix check below compares real
        // locations. If resolving throws, the file counts as invalid.
        val file = runCatching { localFile.localFile.canonicalFile }.getOrNull()
            ?: return ArtifactInvalidFile
        val root = runCatching { artifactDir.canonicalFile }.getOrNull()
            ?: return ArtifactInvalidFile
        // The trailing separator stops a sibling directory from matching. With root "/a/art", the
        // file "/a/art2/x.artifact" fails the check, while "/a/art/x.artifact" passes.
        val rootPath = root.path + File.separator
        if (!file.isFile ||
            !file.path.startsWith(rootPath, ignoreCase = false) ||
            !file.name.endsWith(".artifact", ignoreCase = false) ||
            file.name.startsWith('.')
        ) return ArtifactInvalidFile

        return try {
            val authority = "${appContext.context.packageName}.artifact.fileprovider"
            val uri = FileProvider.getUriForFile(appContext.context, authority, file)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, FileActions.resolveMimeType(localFile.filename, localFile.mimeType))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // When no installed activity handles this URI and type, the result is ArtifactNoViewer
            // and nothing is started.
            if (intent.resolveActivity(packageContext.context.packageManager) != null) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (activityContext.context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                activityContext.context.startActivity(intent)
                ArtifactOpened
            } else {
                ArtifactNoViewer
            }
        } catch (error: Exception) {
            // Only the exception's class name is logged, never its message or the file path.
            AppLogger.log(
                null,
                "artifact-open event=failed ok=false error_type=${error.javaClass.simpleName}",
            )
            ArtifactOpenFailed
        }
    }
}

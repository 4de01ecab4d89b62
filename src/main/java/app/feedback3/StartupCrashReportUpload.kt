/*
 * Builds a startup-crash diagnostic zip and uploads it once privacy consent is recorded. It
 * restores any stored auth session from encrypted prefs, which picks the service endpoint and,
 * while the session is unexpired, the user identity. It then writes a JSON manifest of every
 * attempt, zips it with crash files for attempts whose exit is JAVA, and sends it through
 * FeedbackApi. Failed checks and a rejected upload throw IllegalStateException.
 */
package app.feedback3

import app.feedback.ApiConfig
import app.feedback.DiagnosticUploadParams
import app.feedback.FeedbackApi
import app.feedback.RemoteApiVersionInterceptor
import app.feedback.UserAgentInterceptor
import app.feedback.UserAgentProvider
import app.feedback.UserInfo
import app.diagnostics.EncryptedPrefsStore
import app.model.ServiceAccessContext
import app.auth3.AuthSessionInitializer
import app.auth3.EndpointConfig
import app.cytalio.ColumnLists
import app.startup.StartupArtifactProvider
import android.content.Context
import android.os.Build
import com.alnevio.mobile.data.repositories.StoredSession
import com.squareup.moshi.Moshi
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Instant
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONObject

internal class StartupCrashReportUpload(
    private val provider: StartupArtifactProvider,
    private val requestId: String,
    private val attempts: List<StartupCrash>
) {
    /**
     * Fails unless the user has recorded privacy consent in "alnevio_privacy"; with no consent
     * nothing is read or uploaded.
     */
    suspend fun invokeSuspend() {
        // A missing key reads as false, so without recorded consent this throws
        // IllegalStateException before anything is read.
        check((provider.context.applicationContext ?: provider.context).getSharedPreferences("alnevio_privacy", Context.MODE_PRIVATE)
                .getBoolean("privacy_consented", false))
        val session = AuthSessionInitializer()
        val moshi = Moshi.Builder().build()
        val encrypted = EncryptedPrefsStore(provider.context)
        // The pair holds the encrypted prefs XML and its .bak copy, and either file existing
        // counts as stored prefs.
        val file = File(provider.context.applicationInfo.dataDir, "shared_prefs").let { File(it, "alnevio_encrypted_prefs.xml").let { prefs -> prefs to File(it, "${prefs.name}.bak") } }
        val prefsExist = file.first.isFile || file.second.isFile
        // Without either file the session is null, and the upload goes out with the default
        // service access and no user.
        val authSession = if (prefsExist) {
            provider.context.getSharedPreferences("alnevio_encrypted_prefs", Context.MODE_MULTI_PROCESS)
            // A missing auth.session entry also yields null, while a payload that parses to null
            // fails the checkNotNull.
            encrypted.createEncryptedPrefs().getString("auth.session", null)?.let { payload ->
                val stored = checkNotNull(moshi.adapter(StoredSession::class.java).fromJson(payload))
                val value = stored.toAuthSession()
                // The check passes when the stored kind is null or equals OFFICIAL_DEFAULT
                // ignoring case, so "official_default" passes. Any other kind passes only if the
                // converted access isVpc; otherwise the upload stops here.
                check(stored.serviceAccess?.kind?.equals("OFFICIAL_DEFAULT", true) != false || value.serviceAccess.isVpc)
                value
            }
        } else null
        // This is assigned before getCenterBaseUrl is read below, and it stays set on
        // EndpointConfig after this method returns.
        EndpointConfig.overrideConfig = authSession?.serviceAccess ?: ServiceAccessContext.DEFAULT
        // A session whose expiresAt is now or already past gives null, so the report is sent
        // without name, email, id or token.
        val userInfo = authSession?.takeIf { it.expiresAt.isAfter(Instant.now()) }?.let {
            UserInfo(it.user.id, it.user.name, it.user.email, it.accessToken, it.user.organizationId)
        }
        val feedbackApi = FeedbackApi(
            moshi = moshi,
            remoteApiVersionInterceptor = RemoteApiVersionInterceptor(),
            userAgentInterceptor = UserAgentInterceptor(UserAgentProvider(session), session)
        ).apply { context = ApiConfig(userInfo, EndpointConfig.getCenterBaseUrl(), attempts.first().attempt.folderName) }
        val params = DiagnosticUploadParams(
            requestId = requestId,
            description = "Android startup crash recovery",
            userName = userInfo?.name,
            userEmail = userInfo?.email,
            userId = userInfo?.uid,
            tags = "android,crash,startup_recovery",
            feedbackSource = "startup_recovery",
            diagnosticCategoriesIncluded = ColumnLists.of("crash"),
            appVersion = "2.0.1",
            applicationId = "com.alnevio.mobile",
            buildType = "release",
            distribution = "overseas",
            gitCommit = "3e721b3fda3ca6b03361de59efead6df3c61089c",
            deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
            osVersion = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})",
            ciRunId = "",
            nativeSymbolsArtifactId = ""
        )
        val manifest = JSONObject()
            .put("source", "startup_recovery")
            .put("app_version", "2.0.1")
            .put("version_code", 76)
            .put("distribution", "overseas")
            .put("git_commit", "3e721b3fda3ca6b03361de59efead6df3c61089c")
            .put("sdk_int", Build.VERSION.SDK_INT)
            .put("startup_attempts", JSONArray().also { array ->
                attempts.forEach {
                    // Each attempt adds one entry, in list order, and its stage is always
                    // before_landing_ready.
                    array.put(JSONObject().put("id", it.attempt.folderName).put("started_at_ms", it.attempt.startedAt)
                        .put("exit_at_ms", it.time).put("stage", "before_landing_ready")
                        .put("exit_reason", it.exit.name).put("system_exit_status", it.status))
                }
            })
        // The inner use closes the zip stream before toByteArray runs, so the archive's closing
        // records are in the returned bytes.
        val zipBytes = ByteArrayOutputStream().use { bytes ->
            ZipOutputStream(bytes).use { zip ->
                zip.putNextEntry(ZipEntry("manifest.json"))
                zip.write(manifest.toString().toByteArray(Charsets.UTF_8))
                zip.closeEntry()
                // Attempts with any other exit kind appear only in the manifest and get no crash
                // files.
                attempts.filter { it.exit == RuntimeKind.JAVA }.forEach { provider.writeCrashFiles(zip, it) }
            }
            bytes.toByteArray()
        }
        // An upload result without success throws IllegalStateException to the caller.
        check(feedbackApi.uploadDiagnosticZip(params, zipBytes).success)
    }
}

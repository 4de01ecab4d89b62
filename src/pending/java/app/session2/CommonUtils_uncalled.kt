// Functions that R8 merged into CommonUtils.kt (app/session2/CommonUtils.kt) that no file calls (callers name the
// object CommonUtils and these only), the project's own code over classes no file holds (the QAS thread migration and
// session key, the tail fingerprint's request model); moved here line for line, out of the build. Those that compile
// are back in CommonUtils.kt; library copies are in CommonUtils_library.kt.
package app.session2

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.PossibleLegacyDesktopDevice as AccountDevice
import app.api.TailEventFingerprint
import app.api.TailPaginationFingerprint
import app.artifact.MobileAccessConditional
import app.artifact.MobileAccessDisabled
import app.artifact.MobileAccessEnabled
import app.artifact.MobileAccessState
import app.cache2.ConversationDao
import app.cache2.EntityInsertTask
import app.design.AlnevioIcons
import app.design.AlnevioTheme
import app.design.alnevioIcon
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ApiClient
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import app.model.ConnectionStatus2
import app.model.ContentKind
import app.model.FileTypeDetector
import app.session3.TailFingerprint
import app.cytalio.ErrorKind
import app.cytalio.ServiceUnavailableException
import app.cytalio.WorkStatus
import com.google.common.base.Preconditions
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.time.Instant
import java.util.Locale

// Copies the thread cached under the raw session id to its "qas:" key, unless one exists already.
internal suspend fun migrateQasThread(dao: ConversationDao, key: String) {
    if (!key.startsWith("qas:")) return
    // An existing thread under the new key wins and is never overwritten.
    if (dao.findThread(key) != null) return
    // Drops the "qas:" prefix and the hash segment; "qas:ab12:s1" yields "s1". A raw id that
    // itself holds a colon keeps it, since only the first two segments are removed.
    val rawKey = if (key.startsWith("qas:")) key.substringAfter(':').substringAfter(':') else key
    val existing = dao.findThread(rawKey) ?: return
    // The copy starts clean: sync, error, draft and parent state are cleared so the new key is not
    // taken as already synced or pending.
    val migrated = existing.copy(
        id = key,
        hasLocalChanges = false,
        localDraft = null,
        lastSyncedAt = null,
        lastSyncedEventId = null,
        errorCode = null,
        errorMessage = null,
        pendingAction = null,
        source = "qas-raw",
        remoteSessionId = null,
        parentThreadId = null
    )
    ce.b_2.p(dao.storageContext, EntityInsertTask(dao, 4, migrated))
}

internal fun TailFingerprint.toRequestModel(): TailPaginationFingerprint =
    TailPaginationFingerprint(currentTurnLastEvent, idOrchestratorIndex, hasMore,
        events.map { event -> TailEventFingerprint(event.eventType, event.payload().toByteArray(StandardCharsets.UTF_8).size, event.contents.size, event.sseEventId, event.auditState, event.revision) })

internal suspend fun SessionEnvironmentResolver.resolveSession(sessionName: String): String {
    val localProfile = scopeProvider?.currentScope(null) ?: return sessionName
    // A session is rewritten to a QAS key only under stubbed infrastructure in the QAS
    // environment; every other path returns the name unchanged.
    if (!localProfile.useStubbedInfra) return sessionName
    val environment = resolveEnvironment(localProfile, sessionName, localProfile.onlineConfig)
    return if (environment == Environment2.QAS) buildQasSessionKey(localProfile, sessionName) else sessionName
}

internal fun buildQasSessionKey(scope: SessionScope, sessionID: String): String {
    val hash = MessageDigest.getInstance("SHA-256").digest(scope.uid.toByteArray(Charsets.UTF_8))
    // The first 16 hex characters (8 bytes) of the uid hash. For a uid hash starting "ab12…" and
    // session "s1", the key is "qas:ab12…:s1".
    return "qas:" + hash.joinToString("") { "%02x".format(it) }.take(16) + ":" + sessionID
}

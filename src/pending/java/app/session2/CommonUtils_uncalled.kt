// Functions that R8 merged into CommonUtils.kt (app/session2/CommonUtils.kt) that no file calls (callers name the
// object CommonUtils and these only), over types of other versions and scrambled library internals (routing keys,
// text-field and selection helpers, the QAS thread migration); moved here line for line, out of the build. Those that
// compile are in CommonUtils_library.kt (library copies) or back in CommonUtils.kt (session 56).
package app.session2

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.ExtractedText
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.exifinterface.media.ExifInterface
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
import app.navigation.CueList
import app.cytalio.ErrorKind
import app.cytalio.ServiceUnavailableException
import app.cytalio.WorkStatus
import com.alibaba.ut.abtest.internal.bucketing.ExperimentRoutingType
import com.google.common.base.Preconditions
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import java.io.ByteArrayInputStream
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.time.Instant
import java.util.Locale
import java.util.function.Supplier
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import okhttp3.MultipartBody
import okhttp3.RequestBody
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.foundation.text.Handle
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.geometry.Offset

internal fun resolveRoutingKey(routingType: ExperimentRoutingType, t7DeviceId: String, userId: String): String? =
    if (routingType == ExperimentRoutingType.UserId) {
        val profileConfig = a6.b_2.f().m
        if (!TextUtils.isEmpty(profileConfig)) buildKey(profileConfig, t7DeviceId, userId) else { g6.c_2.f("ABUtils", "userId 获取失败，请检查是否登陆！"); null }
    } else {
        g6.f_2.b()
        val deviceId = g6.f_2.c()
        if (!TextUtils.isEmpty(deviceId)) buildKey(deviceId, t7DeviceId, userId) else { g6.c_2.f("ABUtils", "utdid 获取失败"); null }
    }

internal fun androidx.compose.ui.text.input.TextFieldValue.toExtractedText(): ExtractedText {
    val extracted = ExtractedText()
    val text = a.b
    extracted.text = text
    extracted.startOffset = 0
    extracted.partialEndOffset = text.length
    // -1 marks the text as a full replacement rather than a partial change.
    extracted.partialStartOffset = -1
    extracted.selectionStart = minOf((b shr 32).toInt(), (b).toInt())
    extracted.selectionEnd = maxOf((b shr 32).toInt(), (b).toInt())
    // A text with no newline is reported as single line.
    extracted.flags = if ('\n' in a.b) 0 else ExtractedText.FLAG_SINGLE_LINE
    return extracted
}

internal fun <E> findValue(param: SemanticsPropertyReceiver, value: H1.x_2<E>): Any? {
    return param.a.g(value)
}

internal fun createSupplier(): Supplier<*> {
    val vmName = System.getProperty("java.vm.name")
    return if ("Dalvik" != vmName) Nb.p_2(14) else wb.a_2.INSTANCE
}

@Composable
internal fun androidx.compose.foundation.interaction.MutableInteractionSource.collectInteractionAsState(): MutableState<Boolean> {
    val state = remember { mutableStateOf(false) }
    LaunchedEffect(this, p0.g_2(this, state, null))
    return state
}

internal fun createFormDataPart(name: String, filename: String?, body: RequestBody): MultipartBody.Part {
    val disposition = StringBuilder("form-data; name=")
    T6.a_2.g(name, disposition)
    if (filename != null) { disposition.append("; filename="); T6.a_2.g(filename, disposition) }
    val headerBuilder = CueList(1, false)
    headerBuilder.addHeaderChecked("Content-Disposition", disposition.toString())
    val headers = headerBuilder.toHeaders()
    // The part headers may carry only Content-Disposition; the body supplies type and length.
    require(headers.d("Content-Type") == null) { "Unexpected header: Content-Type" }
    require(headers.d("Content-Length") == null) { "Unexpected header: Content-Length" }
    return MultipartBody.Part(headers, body)
}

internal fun nearestOffset(q0: C0.Q0_2, w: D0.W_2, m0: C0.M0_2, l: Long): Long {
    val packedValue = w.n()
    // 9205357640488583168 is the packed "unspecified" offset; masking drops the sign bit of each
    // float half so both signed forms match. Returned for empty text, no handle kind or no layout.
    if ((packedValue and 0x7fffffff7fffffffL) == 9205357640488583168L || q0.d().b.length == 0) return 9205357640488583168L
    val newCursorOffset = q0.d().c
    val textOffset = when (w.m()) {
        // The selection is packed with the start in the high 32 bits and the end in the low 32
        // bits; cursor and start handles both read the high half.
        Handle.Cursor, Handle.SelectionStart -> newCursorOffset shr 32
        Handle.SelectionEnd -> newCursorOffset and 0xFFFFFFFFL
        null -> return 9205357640488583168L
    }
    val n = m0.b() ?: return 9205357640488583168L
    val textLayoutSize = n.b
    val dragX = Float.fromBits((packedValue shr 32).toInt())
    val line = textLayoutSize.d(textOffset.toInt())
    val lineStart = n.g(line)
    val lineEnd = n.h(line)
    // Clamps the drag x into the line's horizontal span; min/max are taken because the line start
    // can lie right of its end in right-to-left text.
    val xCoordinate = dragX.coerceIn(min(lineStart, lineEnd), max(lineStart, lineEnd))
    // Snaps only when the size is zero or the drag strays at most half the packed width from the
    // clamped point; otherwise the unspecified offset is returned.
    if (androidx.compose.ui.unit.IntSize.a(l, 0L) || !(abs(dragX - xCoordinate) > (l shr 32).toInt() / 2)) {
        val top = textLayoutSize.f(line)
        // Vertical centre of the line, e.g. top 40 and bottom 60 give 50.
        val value = (textLayoutSize.b(line) - top) / 2 + top
        // Packs x into the high 32 bits and y into the low 32 bits as raw float bits; masking the
        // low half keeps the sign extension of y from touching x.
        var screenPosition2 = (xCoordinate.toRawBits().toLong() shl 32) or (value.toRawBits().toLong() and 0xFFFFFFFFL)
        m0.d()?.takeIf { it.h() }?.let { screenPosition2 = app.sellerel.H_2.u(screenPosition2, G0.v0_2.G(it)) }
        m0.d()?.takeIf { it.h() }?.let { localRect -> (m0.d.value as LayoutCoordinates?)?.takeIf { it.h() }?.let { screenPosition2 = Offset(it.e(localRect, screenPosition2)).a } }
        return screenPosition2
    }
    return 9205357640488583168L
}

internal fun decodeBitmap(length: Int, data: ByteArray, maxDimension: Int): Bitmap {
    var rotation = 0
    val options: BitmapFactory.Options?
    if (maxDimension != -1) {
        options = BitmapFactory.Options()
        // This first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, length, options)
        var largestSide = max(options.outWidth, options.outHeight)
        options.inJustDecodeBounds = false
        options.inSampleSize = 1
        // Halves until the largest side fits, so the sample size stays a power of two; a 4000 px
        // side with a limit of 1000 gives a sample size of 4.
        while (largestSide > maxDimension) {
            options.inSampleSize *= 2
            largestSide /= 2
        }
    } else {
        options = null
    }
    val bitmap = BitmapFactory.decodeByteArray(data, 0, length, options)
    // Reset so that a reused options object does not carry the sample size into a later decode.
    if (options != null) options.inSampleSize = 1
    if (bitmap == null) throw X2.I_2.a(IllegalStateException(), "Could not decode image data")
    val exif = ByteArrayInputStream(data).use { ExifInterface(it) }
    // EXIF orientations 3/4, 6/7 and 5/8 map to 180, 90 and 270 degrees; the mirrored values 2, 4,
    // 5 and 7 are rotated only, never flipped.
    when (exif.getAttributeInt("Orientation", 1)) {
        3, 4 -> rotation = 180
        5, 8 -> rotation = 270
        6, 7 -> rotation = 90
    }
    if (rotation != 0) {
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }
    return bitmap
}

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

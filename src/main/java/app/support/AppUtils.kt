@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.support

import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import android.graphics.Color
import app.auth3.WebSsoCookie
import com.alnevio.mobile.app.WebSsoCookieScope
import errors.OperationTimeoutException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import model.CacheScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import androidx.compose.ui.unit.Density
import androidx.compose.runtime.remember
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalView
import android.view.View
import app.ui.RootLayoutEffect as ImeBoundsObserver
import app.ui.WindowImeGeometry
import androidx.compose.runtime.MutableState
import app.auth3.SignedIn
import app.auth3.SessionState as SignedInStateBase
import app.notification.SignInState as AuthCheckResult

object AppUtils {
    @JvmField var unusedFlag: Boolean = false


    fun parseSessionCookies(sourceUrl: String, headers: List<String>, nowMillis: Long): ArrayList<WebSsoCookie> {
        val url = requireNotNull(sourceUrl.toHttpUrlOrNull())
        val alnevioDomain = requireNotNull(resolveAlnevioDomain(sourceUrl))
        if (headers.isEmpty()) throw IllegalArgumentException("Missing session cookies")
        val tokens = ArrayList<WebSsoCookie>(headers.size)
        headers.forEach { header ->
            val cookie = Cookie.parse(url, header)
                ?: throw IllegalArgumentException("Invalid session cookie")
            val domain = cookie.domain
            if (domain != alnevioDomain && !domain.endsWith(".$alnevioDomain")) throw IllegalArgumentException("Invalid cookie scope")
            val attrs = header.split(*charArrayOf()).drop(1)
            val ma = attrs.firstOrNull { it.substringBefore('=').trim().equals("Max-Age", ignoreCase = true) }?.substringAfter('=')?.trim()?.toLongOrNull()
            val exp = if (ma != null) {
                if (ma <= 0L || ma > (Long.MAX_VALUE - nowMillis) / 1000L) throw IllegalArgumentException("Expired session cookie")
                ma * 1000L + nowMillis
            } else cookie.expiresAt
            val secure = cookie.httpOnly && cookie.secure && cookie.persistent
            if (secure && exp <= nowMillis) throw IllegalArgumentException("Missing session expiration")
            tokens += WebSsoCookie(
                header,
                WebSsoCookieScope(sourceUrl, cookie.name, domain, cookie.path, cookie.hostOnly),
                secure,
                exp,
                sha256Hex(cookie.value),
                cookie,
            )
        }
        if (tokens.none { it.authentication }) throw IllegalArgumentException("Missing authentication cookie")
        val keys = tokens.map { Triple(it.scope.name, it.scope.domain, it.scope.path) }
        if (keys.toSet().size != tokens.size) throw IllegalArgumentException("Duplicate cookie scope")
        return tokens
    }

    fun resolveAlnevioDomain(value: String): String? {
        val host = value.toHttpUrlOrNull()?.takeIf { it.isHttps && it.port == 443 && it.username.isEmpty() && it.password.isEmpty() }?.host ?: return null
        return listOf("service.example", "service-cn.example", "").firstOrNull { host == it || host.endsWith(".$it") }
    }

    @Composable
    fun resolveComposeDimension(density: Density = LocalDensity.current): Int {
        val bottom = WindowInsetsHolder.current().navigationBars.insets.bottom
        val dimension = if (bottom < 0) 0 else bottom
        return dimension
    }





    @Composable
    fun rememberWindowState(view: View = LocalView.current): MutableState<Any?> {
        val target = view
        val geometry = remember(target) { mutableStateOf<Any?>(WindowImeGeometry(0, 0, 0, 0, 0, 0, 0f, 511)) }
        val effect = remember(target, geometry) {
            ImeBoundsObserver(target, geometry, 0)
        } as DisposableEffectScope.() -> DisposableEffectResult
        DisposableEffect(target, effect)
        return geometry
    }

    fun clampUnit(v: Float): Float = if (v.isInfinite() || v.isNaN()) 0f else v.coerceIn(0f, 1f)


    fun singletonSet(owner: Any?): Set<Any?> = Collections.singleton(owner)


    fun colorToRgba(color: Int): String {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        val a = Color.alpha(color) / 255.0
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", r, g, b, a)
    }


    fun sha256Hex(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }



    @Composable
    fun dividerContent() {
            val verticalPadding = 12f
            val base = Modifier
            val boxModifier = base.padding(vertical = verticalPadding.dp)
            Box(boxModifier) {
            CircularProgressIndicator(base.size(24.dp), strokeWidth = 2.dp)
            }
    }




    /**
     * The home-return hint that the app.auth2.AuthDialogContent draws (kind 1), in its
     * Java call form: the body, [app.support.homeReturnHintContent] (BotList.kt), with its close action
     * [onPrimary] and its on-shown callback [onSecondary].
     */
    @JvmStatic
    @Composable
    fun homeReturnHintContent(modifier: Modifier, onPrimary: () -> Unit, onSecondary: () -> Unit) =
        app.support.homeReturnHintContent(modifier, onPrimary, onSecondary)

    @JvmStatic suspend fun awaitWithTimeout(block: suspend () -> Any?): Any? {
        try {
            return withTimeout(35000L) { block() }
        } catch (e: TimeoutCancellationException) {
            coroutineContext.ensureActive()
            throw OperationTimeoutException()
        }
    }




    fun hasMatchingCookie(cookie: String?, target: String, digest: String): Boolean {
        if (cookie == null) return false
        val match = cookie
            .split(';')
            .any { header ->
                header.substringBefore('=').trim() == target &&
                    sha256Hex(header.substringAfter('=', "").trim()) == digest
            }
        return match
    }

    fun buildAccountKey(accountID: String, apiBaseURL: String, organization: String): CacheScope {
        val digest = MessageDigest.getInstance("SHA-256")
        listOf(
            accountID.trim(),
            apiBaseURL.substringAfter("://").substringBefore('/').lowercase(Locale.ROOT),
            organization.trim(),
        ).forEach { part ->
            val bytes = part.toByteArray(StandardCharsets.UTF_8)
            digest.update(ByteBuffer.allocate(4).putInt(bytes.size).array())
            digest.update(bytes)
        }
        val hex = digest.digest().joinToString("") { b -> "%02x".format(b) }
        return CacheScope(hex)
    }










    fun interpolateScale(
        a: Float,
        b: Float,
        t: Float,
    ): Float {
        val s0 = a.takeIf { !it.isInfinite() && !it.isNaN() && it > 0f } ?: 1f
        val s1 = b.takeIf { !it.isInfinite() && !it.isNaN() && it > 0f } ?: 1f
        val kt = clampUnit(t)
        return s0 + (s1 - s0) * kt
    }


    fun trimToNull(value: String?): String? {
        if (value != null) {
            val trimmed = value.trim()
            if (trimmed.length > 0) {
                return trimmed
            }
        }
        return null
    }

    fun normalizeKey(raw: String): String = raw.trim()
        .lowercase(Locale.ROOT)
        .filter { it.isLetterOrDigit() }

    fun checkAuthMatch(authState: SignedInStateBase, expectedUserId: String?): AuthCheckResult {
        val signed = authState as? SignedIn
            ?: return AuthCheckResult.NOT_SIGNED_IN
        val userId = signed.session
            ?.user
            ?.id
            ?: return AuthCheckResult.NOT_SIGNED_IN

        val expected = trimToNull(expectedUserId)
            ?: return AuthCheckResult.ALLOW

        return if (expected == userId) {
            AuthCheckResult.ALLOW
        } else {
            AuthCheckResult.USER_MISMATCH
        }
    }

    // ---- The empty state app.ui3.DispatchAction (kind 2) restarts, in its Java call form ----
    /** The bot list's empty state, the body [app.support.emptyStateContent] (BotList.kt). */
    @JvmStatic
    fun emptyStateContent(changed: Int, composer: androidx.compose.runtime.Composer, onAction: () -> Unit) =
        app.navigation.restartGroup(composer, 0x7f1a0102, changed, app.ui3.DispatchAction(changed, 2, onAction)) { app.support.emptyStateContent(onAction) }
}

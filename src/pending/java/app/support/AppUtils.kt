@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.support

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.graphics.Color
import androidx.lifecycle.Lifecycle
import app.auth3.WebSsoCookie
import botlist.HintArrowDrawer
import com.alnevio.mobile.app.WebSsoCookieScope
import app.ui.AppTheme
import design.LabelSemantics
import design.ThreeArgCallback
import errors.OperationTimeoutException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import lazy.ListPosition
import model.CacheScope
import androidx.compose.ui.Modifier
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import qbot.BotListColors
import androidx.compose.runtime.State
import scroll.LifecycleResumeObserver
import scroll.ScrollControllerBinding
import shell.ScrollLocals
import shell.ScrollToTopController
import text.FontWeights
import androidx.compose.ui.unit.Density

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
    fun emptyStateContent(
        onCreate: Function0<*>?,
    ) {
            val base = Modifier
            val fillWidth = base.fillMaxWidth(1.0f)
            val horizontalPadding = 22f
            val columnModifier = fillWidth.padding(start = horizontalPadding.dp, top = 120.dp, end = horizontalPadding.dp)
                .testTag("qbot.list.empty")
            Column(columnModifier, Arrangement.Top, Alignment.CenterHorizontally) {
            Image(painterResource(2131231123), null, base.size(247.dp, 165.dp))
            val description = stringResource(2131887494)
            val descriptionModifier = base.padding(top = 4.dp)
            val descriptionColor = AppTheme.colors().textSecondary
            val descriptionSize = 14.sp
            val descriptionLineHeight = 22.sp
            Text(
                description, descriptionModifier, descriptionColor, fontSize = descriptionSize,
                textAlign = TextAlign.Center, lineHeight = descriptionLineHeight,
            )
            val buttonModifier = base.padding(top = 24.dp).height(40.dp).widthIn(min = 56.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(BotListColors.buttonBackground(), RectangleShape)
                .clickable(role = Role.Button, onClick = { onCreate?.invoke() })
                .padding(horizontal = 16.dp)
                .testTag("qbot.list.emptyCreate")
            Box(buttonModifier, Alignment.Center) {
            val buttonLabel = stringResource(2131887493)
            val buttonColor = BotListColors.buttonContent()
            val buttonSize = 16.sp
            val buttonLineHeight = 22.sp
            Text(
                buttonLabel, color = buttonColor, fontSize = buttonSize, fontWeight = FontWeights.emphasis,
                lineHeight = buttonLineHeight,
            )
            }
            }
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

    @Composable
    fun homeReturnHintContent(
        modifier: Modifier,
        onClose: Function0<*>?,
        onDisplayed: Function0<*>?,
    ) {
            val shown = remember { AtomicBoolean(false) }
            val latestOnDisplayed = rememberUpdatedState(onDisplayed)
            val scope = rememberCoroutineScope()
            val closeLabel = stringResource(2131887481)
            val taggedModifier = modifier.testTag("qbot.homeReturnHint")
            val onDraw = remember(shown, scope, latestOnDisplayed) {
                ThreeArgCallback(shown, scope, latestOnDisplayed, 21)
            } as ContentDrawScope.() -> Unit
            val drawModifier = taggedModifier.drawWithContent(onDraw)
            Column(drawModifier) {
            val base = Modifier
            val arrowModifier = base.padding(start = 15.dp).size(14.dp, 7.dp)
            val drawArrow = remember { HintArrowDrawer(27) } as DrawScope.() -> Unit
            Canvas(arrowModifier, drawArrow)
            val cornerRadius = 12f
            val bubbleModifier = base.clip(RoundedCornerShape(cornerRadius.dp))
                .background(androidx.compose.ui.graphics.Color.Black, RectangleShape)
                .padding(start = cornerRadius.dp)
            Row(bubbleModifier, Arrangement.Start, Alignment.CenterVertically) {
            val hintText = stringResource(2131887480)
            val textColor = androidx.compose.ui.graphics.Color.White
            val hintSize = 14.sp
            Text(hintText, base.widthIn(max = 220.dp), textColor, fontSize = hintSize)
            val closeModifier = base.size(44.dp).testTag("qbot.homeReturnHint.close")
            val closeSemantics = remember(closeLabel) { LabelSemantics(closeLabel, 23) } as SemanticsPropertyReceiver.() -> Unit
            val clickableModifier = closeModifier.semantics(false, closeSemantics)
                .clickable(role = Role.Button, onClick = { onClose?.invoke() })
            Box(clickableModifier, Alignment.Center) {
            Text("", color = textColor, fontSize = 20.sp)
            }
            }
            }
    }

    @Composable
    fun bindListStateEffect(listState: ListPosition) {
            val controller = ScrollLocals.controller.current as ScrollToTopController?
            if (controller == null) {
                return
            }
            val enabledValue = ScrollLocals.enabled.current as Boolean
            val enabled = enabledValue
            val lifecycleOwner = LocalLifecycleOwner.current
            val view = LocalView.current
            val resumed = remember(lifecycleOwner) {
                mutableStateOf<Any?>(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            }
            val observer = remember(resumed, lifecycleOwner) {
                LifecycleResumeObserver(lifecycleOwner, resumed, 0)
            } as DisposableEffectScope.() -> DisposableEffectResult
            DisposableEffect(lifecycleOwner, observer)
            val keys = arrayOfNulls<Any>(5)
            keys[0] = controller
            keys[1] = listState
            val isResumed = resumed.value as Boolean
            keys[2] = isResumed
            keys[3] = view
            keys[4] = enabledValue
            val binding = remember(enabled, resumed, controller, listState, view) {
                ScrollControllerBinding(enabled, resumed, controller, listState, view, null)
            } as suspend CoroutineScope.() -> Unit
            LaunchedEffect(*keys, block = binding)
    }


    suspend fun awaitWithTimeout(block: suspend () -> Any?): Any? {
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
            .split(*charArrayOf())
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
            apiBaseURL.substringAfterLast('/').lowercase(Locale.ROOT),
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

}

package com.alnevio.mobile

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import app.auth3.EndpointConfig
import app.feedback3.StartupRecoveryState
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import backend.Backend
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.time.Duration
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.internal.bytecode.Sandbox

/**
 * The start command (README): the host's part only. [main] starts the backend stand-in on 127.0.0.1 and runs [run]
 * under Robolectric, which points the app's endpoint setting at it, creates the manifest's Application and launches the
 * activity the launcher intent resolves to; then each line read on standard input is a command (`screen`, `tap TEXT`, `hold TEXT` (a long press),
 * `type LABEL TEXT`, `back`, `scroll up|down`, `open URI`, `wait MS`, `shot FILE.png`, `screenshot`, `crash`, `allow`/`deny` (the permission or the
 * screen capture asked), `push KEY=VALUE …`, `notification N`, `dismiss N`, `share FILE`, `share-text TEXT`, `quit`), answered with
 * what the screen then shows. Activities the app starts are created in turn (an intent's CLEAR_TOP and SINGLE_TOP flags and the
 * manifest's launch mode kept), and finished ones destroyed, as Android would.
 * Not a test: surefire's name patterns leave it out.
 */
@RunWith(AppHost.Host::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppHost {
    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val stopped = HashSet<ActivityController<out Activity>>()
    /** The intents the app sent out of it (a browser page, a share), in order. */
    val leftApp = ArrayList<Intent>()
    /** The activity on top. */
    val top: Activity? get() = stack.lastOrNull()?.get()

    @Test
    fun run() {
        launch()
        settle()
        println((listOf("> start") + screen() + "").joinToString("\n"))
        while (true) {
            val line = readlnOrNull()?.trim() ?: break
            if (line == "quit") break
            if (line.isNotEmpty()) println(answer(line))
        }
        while (stack.isNotEmpty()) close(stack.last())
    }

    /** Starts the activity that the manifest's launcher intent resolves to. */
    fun launch() {
        installProviders()
        installRecognizer()
        // The user has let the app install its updates (the system's "install unknown apps" switch).
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        start(intent)
    }

    /**
     * The device's part of a crash during start: the app's activities close, the launcher is tapped again and, in the
     * new app process it forwards to, the Application claims the start (its attachBaseContext) and the process dies of
     * an uncaught exception before a screen comes up; then the user taps the launcher once more.
     */
    private fun crash(): String? {
        while (stack.isNotEmpty()) close(stack.last())
        launch()
        shadowOf(app).nextStartedActivity ?: return "error: the launcher forwarded nowhere"
        while (stack.isNotEmpty()) close(stack.last())
        val platform = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(null)
        try {
            val process = AlnevioApplication()
            AlnevioApplication::class.java.getDeclaredMethod("attachBaseContext", android.content.Context::class.java)
                .apply { isAccessible = true }.invoke(process, app.baseContext)
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), IllegalStateException("crashed at start"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(platform)
            StartupRecoveryState.currentAttempt = null
        }
        launch()
        return "(the app crashed at start and is opened again)"
    }

    /** The device's speech recognition service, as a phone has one (the recognizer's results come from `speak`). */
    private fun installRecognizer() {
        val service = ComponentName("com.example.recognizer", "com.example.recognizer.RecognitionService")
        val packages = shadowOf(app.packageManager)
        packages.addServiceIfNotPresent(service)
        packages.addIntentFilterForService(service, android.content.IntentFilter(android.speech.RecognitionService.SERVICE_INTERFACE))
    }

    /** The speech recognizer that listens hears [text]: it reports speech, then [text] as its result. */
    private fun speak(text: String): String? {
        val recognizer = org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer() ?: return "error: no recognizer listens"
        val shadow = shadowOf(recognizer)
        shadow.triggerOnReadyForSpeech(android.os.Bundle())
        shadow.triggerOnEndOfSpeech()
        shadow.triggerOnResults(android.os.Bundle().apply {
            putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
        })
        return null
    }

    /** Android creates the manifest's content providers (Firebase's start among them) as the app starts; Robolectric leaves it to the host. */
    private fun installProviders() {
        Images.added.clear()
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, Images())
        val providers = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers ?: return
        for (info in providers) {
            val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as android.content.ContentProvider
            provider.attachInfo(app, info)
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, provider)
        }
    }

    /** The device's network goes away (`network off`) or comes back (`network on`): the app's network callbacks hear it. */
    private fun network(on: Boolean): String? {
        val manager = checkNotNull(app.getSystemService(android.net.ConnectivityManager::class.java))
        val network = manager.activeNetwork ?: org.robolectric.shadows.ShadowNetwork.newInstance(1)
        shadowOf(manager).setDefaultNetworkActive(on)
        shadowOf(manager).networkCallbacks.toList().forEach { if (on) it.onAvailable(network) else it.onLost(network) }
        return null
    }

    fun answer(command: String): String {
        val (verb, rest) = command.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val said = try {
            // The frames after the last listing's layout pass, which a device draws before a finger can act on it: what a
            // control learns from its layout (its place on screen) is taken in first.
            settle()
            when (verb) {
                "screen" -> null
                "tap" -> tap(rest)
                "hold" -> tap(rest, SemanticsActions.OnLongClick)
                "type" -> type(rest)
                "back" -> null.also { if (away) away = false else back() }
                "scroll" -> if (rest == "up" || rest == "down") scroll(rest == "up") else "error: scroll takes up or down"
                "open" -> open(Uri.parse(rest))
                "push" -> push(rest)
                "notification", "dismiss" -> notification(rest, verb == "notification")
                "share" -> share(File(rest))
                "share-text" -> share(null, rest)
                "wait" -> null.also { runFor(rest.toLong()) }
                "speak" -> speak(rest)
                "shot" -> shot(File(rest))
                "screenshot" -> screenshot()
                "pick" -> pick(File(rest))
                "crash" -> crash()
                "allow", "deny" -> answerRequest(verb == "allow")
                "network" -> network(rest == "on")
                else -> "error: unknown command $verb"
            }.also { settle() }
        } catch (failure: Throwable) {
            "error: $failure"
        }
        return (listOfNotNull("> $command", said) + screen() + "").joinToString("\n")
    }

    /**
     * The top activity's name, then one line a text, button or field shown, and the page each web view loaded; then the
     * toasts shown and the notifications posted since the last answer.
     */
    fun screen(): List<String> {
        val top = stack.lastOrNull() ?: return listOf("(no activity)") + news()
        var unnamed = 0
        return listOf("[${top.get().javaClass.simpleName}]") + shown().map { (node, fieldIndex) ->
            val c = node.config
            val state = listOfNotNull(
                c.getOrNull(SemanticsProperties.ToggleableState)?.let { if (it == ToggleableState.On) "on" else "off" },
                "selected".takeIf { c.getOrNull(SemanticsProperties.Selected) == true },
                "disabled".takeIf { SemanticsProperties.Disabled in c },
            ).joinToString(", ").let { if (it.isEmpty()) "" else " ($it)" }
            when {
                fieldIndex != null -> "field ${label(node).ifEmpty { "#$fieldIndex" }.quoted()} = " +
                    (c.getOrNull(SemanticsProperties.EditableText)?.text ?: "").quoted() + state
                SemanticsActions.OnClick in c -> "button ${(if (unnamedControl(node to fieldIndex)) "#@${++unnamed}" else name(node)).quoted()}$state"
                SemanticsProperties.Text in c -> "text ${label(node).quoted()}$state"
                else -> "image ${label(node).quoted()}$state"
            }
        } + views() + webPages(top.get().window.decorView) + news()
    }

    /** The windows' plain views (a screen drawn without Compose, its dialogs): one line a text or button shown. */
    private fun views(): List<String> = if (roots().isNotEmpty()) emptyList() else textViews().map { view ->
        (if (view is android.widget.Button) "button " else "text ") + view.text.toString().quoted() + (if (view.isEnabled) "" else " (disabled)")
    }

    /** The shown text views of the top activity's windows, in window and tree order. */
    private fun textViews(): List<android.widget.TextView> {
        val top = stack.lastOrNull()?.get() ?: return emptyList()
        fun find(view: View): List<android.widget.TextView> = when {
            !view.isShown -> emptyList()
            view is android.widget.TextView -> listOf(view).filter { it.text.isNotEmpty() }
            view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
            else -> emptyList()
        }
        return windows(top).flatMap(::find)
    }

    /** The address each web view in [view] loaded last (a page a browser would show), one line each. */
    private fun webPages(view: View): List<String> = when (view) {
        is android.webkit.WebView -> listOf("web " + (shadowOf(view).lastLoadedUrl ?: "").quoted())
        is ViewGroup -> (0 until view.childCount).flatMap { webPages(view.getChildAt(it)) }
        else -> emptyList()
    }

    private var toastsShown = 0
    /**
     * The notifications posted, by tag and id in the order first posted (an update keeps its place): `notification N` and
     * `dismiss N` name them by place.
     */
    private val posted = LinkedHashMap<Pair<String?, Int>, Notification>()

    /** The toasts shown and the notifications posted or updated since the last call, one line each with its number. */
    private fun news(): List<String> {
        val all = shadowOf(app).shownToasts
        val toasts = all.drop(toastsShown).map { toast ->
            "toast " + (shadowOf(toast).javaClass.getDeclaredField("text").apply { isAccessible = true }.get(shadowOf(toast)) ?: "").toString().quoted()
        }
        toastsShown = all.size
        val manager = app.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager).activeNotifications.filter { posted[it.tag to it.id] !== it.notification }.map { shown ->
            val n = shown.notification.also { posted[shown.tag to shown.id] = it }
            "notification ${posted.keys.indexOf(shown.tag to shown.id) + 1} " +
                listOfNotNull(n.extras.getCharSequence(Notification.EXTRA_TITLE), n.extras.getCharSequence(Notification.EXTRA_TEXT)).joinToString(": ").quoted()
        }
        return toasts + notifications
    }

    private fun String.quoted() = "\"" + replace("\n", "\\n") + "\""

    private fun label(node: SemanticsNode): String = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") ?: ""

    /** A control's label, or `#` and its test tag where it shows no text. */
    private fun name(node: SemanticsNode): String =
        label(node).ifEmpty { node.config.getOrNull(SemanticsProperties.TestTag)?.let { "#$it" } ?: "" }

    /** A control listed and tapped as `#@N`: one that takes a click, is no field and shows neither text nor tag. */
    private fun unnamedControl(shown: Pair<SemanticsNode, Int?>) = shown.second == null && SemanticsActions.OnClick in shown.first.config && name(shown.first).isEmpty()

    /** The nodes shown in the top activity's windows, in tree order, each field with its number. */
    private fun shown(windows: List<RootForTest> = roots()): List<Pair<SemanticsNode, Int?>> {
        val nodes = ArrayList<Pair<SemanticsNode, Int?>>()
        var fields = 0
        fun visit(node: SemanticsNode) {
            val c = node.config
            if (SemanticsProperties.HideFromAccessibility in c) return
            val field = SemanticsActions.SetText in c
            // A control is listed with or without a tag: one with neither text nor tag as `#@N`.
            val control = SemanticsActions.OnClick in c
            if (field || control || SemanticsProperties.Text in c || SemanticsProperties.ContentDescription in c) {
                nodes += node to (if (field) ++fields else null)
            }
            // A merging node's children are the controls inside it that merge on their own (a row's button).
            node.children.forEach(::visit)
        }
        // Lazy lists compose their rows as they are measured: a layout pass first, as the next frame would make.
        windows.forEach { it.measureAndLayoutForTest(); visit(it.semanticsOwner.rootSemanticsNode) }
        return nodes
    }

    /** The top activity's window, then its dialogs' and popups' windows in the order they opened. */
    private fun windows(top: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val decor = top.window.decorView
        return listOf(decor) + (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>)
            .filterIsInstance<View>().filter { it !== decor && owner(it) === top }
    }

    /** Back goes where the device sends it: to the focusable window on top (a dialog's, a sheet's), else the activity. */
    private fun back() {
        val top = stack.lastOrNull()?.get() ?: return
        val window = windows(top).drop(1).lastOrNull {
            (it.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0
        } ?: return top.onBackPressed()
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    /** The Compose roots in the top activity's window, then in its dialogs' and popups' windows. */
    private fun roots(): List<RootForTest> {
        val top = stack.lastOrNull()?.get() ?: return emptyList()
        val windows = windows(top)
        val roots = ArrayList<RootForTest>()
        fun find(view: View) {
            if (view is RootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        windows.forEach(::find)
        return roots
    }

    private fun owner(view: View): Activity? {
        var context = view.context
        while (context !is Activity && context is android.content.ContextWrapper) context = context.baseContext
        return context as? Activity
    }

    /** Clicks (or with [action] long-clicks) the node that shows [text], or whose test tag is `#tag` (or its nearest clickable parent). */
    private fun tap(text: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick): String? {
        // `#@N`: the Nth control on screen that shows neither text nor tag, counted as [screen] lists them.
        Regex("#@(\\d+)").matchEntire(text)?.let { match ->
            val node = shown().filter(::unnamedControl).getOrNull(match.groupValues[1].toInt() - 1)?.first ?: return "error: nothing shows \"$text\""
            if (SemanticsProperties.Disabled in node.config) return "error: \"$text\" is disabled"
            val click = node.config.getOrNull(action)?.action ?: return "error: \"$text\" is not clickable"
            click()
            return null
        }
        // The topmost window that shows the text takes the tap (a menu or dialog over the page), as a finger's would.
        val roots = roots().asReversed()
        val windows = roots.map { root -> shown(listOf(root)).map { it.first } }
        var node = windows.firstNotNullOfOrNull { nodes -> nodes.firstOrNull { name(it) == text } }
            ?: windows.firstNotNullOfOrNull { nodes -> nodes.firstOrNull { name(it).contains(text) } }
            ?: return textViews().lastOrNull { it.text.toString() == text }.let { view ->
                if (view == null) "error: nothing shows \"$text\"" else if (view.performClick()) null else "error: \"$text\" is not clickable"
            }
        val shownNode = node
        while (node.parent != null && action !in node.config) node = node.parent!!
        // A control that reads touches itself (a logo counting taps) takes a finger's tap at its middle.
        if (action !in node.config && action == SemanticsActions.OnClick) return touch(roots[windows.indexOfFirst { shownNode in it }] as View, shownNode)
        if (SemanticsProperties.Disabled in node.config) return "error: \"$text\" is disabled"
        val click = node.config.getOrNull(action)?.action ?: return "error: \"$text\" is not clickable"
        click()
        return null
    }

    /** Scrolls the topmost scrollable list by most of its height, as a finger's swipe: [up] shows what is above. */
    private fun scroll(up: Boolean): String? {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { SemanticsActions.ScrollBy in it.config } ?: node.children.firstNotNullOfOrNull(::find)
        val list = roots().asReversed().firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) } ?: return "error: nothing scrolls"
        // A list laid out from its end (a conversation's, newest at the bottom) scrolls up as its offset grows.
        val reversed = list.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.reverseScrolling == true
        val by = list.boundsInRoot.height * 0.8f
        list.config[SemanticsActions.ScrollBy].action!!(0f, if (up != reversed) -by else by)
        return null
    }

    private fun touch(root: View, node: SemanticsNode): String? {
        val center = node.boundsInRoot.center
        val time = android.os.SystemClock.uptimeMillis()
        for (action in intArrayOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, center.x, center.y, 0))
        }
        return null
    }

    /**
     * Types into the field whose label or hint starts [rest] (or `#N`, the Nth field), the text being the remainder; a
     * closing `\n` is the keyboard's action key (Done, Go), pressed once the app has taken the text in.
     */
    private fun type(rest: String): String? {
        val fields = shown().filter { it.second != null }
        val (node, text) = fields.mapNotNull { (node, index) ->
            (listOf(label(node), "#$index") + node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }).filter { it.isNotEmpty() && rest.startsWith("$it ") }.maxByOrNull { it.length }
                ?.let { node to rest.substring(it.length + 1) }
        }.maxByOrNull { rest.length - it.second.length } ?: return "error: no field \"${rest.substringBefore(' ')}\""
        node.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        node.config[SemanticsActions.SetText].action!!(AnnotatedString(text.removeSuffix("\\n")))
        if (text.endsWith("\\n")) {
            settle()
            shown().firstOrNull { it.first.id == node.id }?.first?.config?.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke()
        }
        return null
    }

    /**
     * A link tapped in another app: a browsable VIEW intent, resolved as the system resolves it, against the intent
     * filters of the manifests installed (the app's own; no browser is installed here).
     */
    private fun open(uri: Uri): String? {
        val intent = Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (app.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) return "(no app opens $uri)"
        start(intent)
        return null
    }

    /**
     * The push service delivers a message whose data is [pairs] (`KEY=VALUE` or `KEY="VALUE …"`) as it does on a device:
     * the messaging service the manifest registers for Firebase's messaging event is created and handed the message's
     * intent, which it reads into a RemoteMessage itself; then it ends.
     */
    private fun push(pairs: String): String? {
        val data = Regex("(\\S+?)=(\"([^\"]*)\"|\\S*)").findAll(pairs).map { it.groupValues[1] to (it.groups[3]?.value ?: it.groupValues[2]) }.toList()
        if (data.isEmpty() || Regex("(\\S+?)=(\"[^\"]*\"|\\S*)").replace(pairs, "").isNotBlank()) return "error: push takes KEY=VALUE …"
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val info = app.packageManager.resolveService(event, 0)?.serviceInfo ?: return "error: the app has no messaging service"
        val service = Robolectric.buildService(Class.forName(info.name).asSubclass(android.app.Service::class.java), event).create()
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "push-${++pushes}").putExtra("from", "push")
        data.forEach { (key, value) -> message.putExtra(key, value) }
        (service.get() as com.google.firebase.messaging.FirebaseMessagingService).handleIntent(message)
        service.destroy()
        return null
    }

    private var pushes = 0

    /**
     * The user taps ([tap]) the [number]th notification posted (its content intent is sent, and an auto-cancelling one is
     * removed), or swipes it away (it is removed and its delete intent sent), as the system's notification shade does.
     */
    private fun notification(number: String, tap: Boolean): String? {
        val manager = app.getSystemService(NotificationManager::class.java)
        news()
        val key = number.toIntOrNull()?.let { posted.keys.elementAtOrNull(it - 1) } ?: return "error: no notification $number"
        val active = shadowOf(manager).activeNotifications.firstOrNull { it.tag == key.first && it.id == key.second }
            ?: return "error: notification $number is no longer shown"
        val notification = active.notification
        if (!tap || notification.flags and Notification.FLAG_AUTO_CANCEL != 0) manager!!.cancel(active.tag, active.id)
        val intent = if (tap) notification.contentIntent else notification.deleteIntent
        intent?.send() ?: return if (tap) "error: notification $number opens nothing" else null
        return null
    }

    /**
     * Another app shares [file] (served under a content URI named after it, its type guessed from its name) or [text]
     * through the system's share sheet, which lists the activities whose intent filters take the share and sends it to
     * the app's.
     */
    private fun share(file: File?, text: String? = null): String? {
        val send = Intent(Intent.ACTION_SEND)
        if (file != null) {
            if (!file.isFile) return "error: no file ${file.path}"
            val uri = Uri.parse("content://sharing.app/" + Uri.encode(file.name))
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
            send.setType(java.net.URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .clipData = android.content.ClipData.newRawUri(null, uri)
        } else {
            send.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        }
        val target = app.packageManager.queryIntentActivities(send, PackageManager.MATCH_DEFAULT_ONLY)
            .firstOrNull { it.activityInfo.packageName == app.packageName } ?: return "error: the share sheet lists no target of the app"
        start(send.setClassName(target.activityInfo.packageName, target.activityInfo.name))
        return null
    }

    /**
     * Answers the picker the top activity asked for a result with [file]: a content URI named after the file,
     * whose stream is the file's bytes, handed to the activity's result registry as the picker's choice. The system
     * camera (an image capture) is answered with [file] as its photo, written to the output the app gave it.
     */
    private fun pick(file: File): String? {
        val activity = stack.last().get() as androidx.activity.ComponentActivity
        val request = shadowOf(activity).nextStartedActivityForResult ?: return "error: nothing asks for a pick"
        away = false
        val output = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri::class.java)
        if (request.intent.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE && output != null) {
            // The camera app writes its photo where the app asked it to, a file provider's file (written here as the file
            // the provider maps the URI to: Robolectric opens no file descriptors on this JVM), and reports it saved.
            val strategies = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as Map<*, *>
            val toFile = Class.forName("androidx.core.content.FileProvider\$PathStrategy").getMethod("getFileForUri", Uri::class.java)
            file.copyTo(toFile.apply { isAccessible = true }.invoke(strategies[output.authority], output) as File, overwrite = true)
            activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent())
            return null
        }
        val uri = Uri.parse("content://picker/" + Uri.encode(file.name))
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent().setData(uri))
        return null
    }

    /**
     * Answers the oldest permission request or screen capture consent the app asked for (the system's dialog, which left
     * the app; waited for up to 5 s), allowed or denied, as the system returns it to the activity. A granted capture
     * consent returns RESULT_OK with no projection in it: the device's projection service is not here.
     */
    private fun answerRequest(allowed: Boolean): String? {
        val capture = captureConsent()
        fun asked() = leftApp.firstOrNull { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" || (capture != null && it.component == capture) }
        // The dialog may come a moment later, as the app gets to it.
        repeat(100) { if (asked() == null) runFor(50) }
        // A request whose activity is gone (the app closed under the dialog) went with it.
        val request = asked()?.also { leftApp.remove(it) }?.takeIf { stack.isNotEmpty() } ?: return "error: nothing asks for a permission"
        if (request.component == capture) {
            shadowOf(stack.last().get()).receiveResult(request, if (allowed) Activity.RESULT_OK else Activity.RESULT_CANCELED, if (allowed) Intent() else null)
            return null
        }
        val permissions = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: emptyArray()
        if (allowed) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
        // The app's notifications are on while it holds the notifications permission, as the system keeps them.
        if (android.Manifest.permission.POST_NOTIFICATIONS in permissions) shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(allowed)
        val result = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(permissions.size) { if (allowed) 0 else -1 })
        shadowOf(stack.last().get()).receiveResult(request, Activity.RESULT_OK, result)
        return null
    }

    /** Runs the main looper [ms] milliseconds of the app's clock, in step with the wall clock. */
    fun runFor(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 50)
            Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            follow()
            left -= step
        }
    }

    /** A picture of the top activity's root view (Robolectric's native graphics). */
    private fun shot(file: File): String {
        FileOutputStream(file).use { picture(it) }
        return "saved ${file.path}"
    }

    private fun picture(out: OutputStream) {
        val view = stack.last().get().window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    }

    /** The user's screenshot: the system adds the top activity's picture to MediaStore's images ([Images]). */
    private fun screenshot(): String = "screenshot ${Images.add(java.io.ByteArrayOutputStream().also { picture(it) }.toByteArray())}"

    /**
     * MediaStore's images as the device keeps them, which Robolectric does not: the screenshots the host added, each with
     * its id and date_added (seconds); a query's selection args are read as the window `date_added >= ? AND date_added <= ?`
     * (the rest of a selection is not read); each image's bytes are served to the content resolver.
     */
    class Images : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): android.database.Cursor {
            val from = args?.getOrNull(0)?.toLongOrNull() ?: Long.MIN_VALUE
            val to = args?.getOrNull(1)?.toLongOrNull() ?: Long.MAX_VALUE
            return android.database.MatrixCursor(arrayOf("_id", "date_added")).apply {
                added.filter { it.second in from..to }.sortedByDescending { it.first }.forEach { addRow(arrayOf<Any>(it.first, it.second)) }
            }
        }
        override fun getType(uri: Uri): String = "image/png"
        override fun insert(uri: Uri, values: android.content.ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            internal val added = ArrayList<Pair<Long, Long>>()

            fun add(bytes: ByteArray): Uri {
                val id = added.size + 1L
                added.add(id to System.currentTimeMillis() / 1000)
                val uri = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { java.io.ByteArrayInputStream(bytes) }
                return uri
            }
        }
    }

    /** Lets the app take in what was done: a few frames, and the activities it started or finished. */
    fun settle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            follow()
        }
    }

    private fun follow() {
        val clears = clearedData()
        if (clears > dataClears) {
            dataClears = clears
            return clearData()
        }
        while (true) start(shadowOf(app).nextStartedActivity ?: break)
        while (true) startService(shadowOf(app).nextStartedService ?: break)
        for (controller in stack.toList().asReversed()) if (controller.get().isFinishing) close(controller)
        download()
        stack.lastOrNull()?.takeIf { !away && stopped.remove(it) }?.restart()?.resume()
    }

    private var dataClears = 0

    /** How often the app asked the system to clear its data (ActivityManager.clearApplicationUserData()). */
    private fun clearedData() =
        (shadowOf(app.packageManager) as org.robolectric.shadows.ShadowApplicationPackageManager).clearedApplicationUserDataPackages.count { it == app.packageName }

    /**
     * The system's part of ActivityManager.clearApplicationUserData(): the app's process ends (its activities close,
     * its services stop), its data directory and its keystore keys are deleted; then the user opens the app again from
     * the launcher, in a new process.
     */
    private fun clearData() {
        while (stack.isNotEmpty()) close(stack.last())
        services.values.forEach { it.destroy() }
        services.clear()
        app.dataDir.listFiles()?.forEach { it.deleteRecursively() }
        DeviceKeyStore.keys.clear()
        println("(the app's data is cleared and its process ends; the launcher opens it again)")
        newProcess()
        launch()
    }

    /**
     * The Application of a new process, as the system binds one: a new instance of the manifest's class, attached to a
     * new application context of the installed package and created. What the app keeps in static fields stays, this
     * JVM being the one process.
     */
    private fun newProcess() {
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }
        val thread = RuntimeEnvironment.getActivityThread()
        val apk = field(app.baseContext, "mPackageInfo").get(app.baseContext)
        val contexts = Class.forName("android.app.ContextImpl")
        val context = contexts.getDeclaredMethod("createAppContext", thread.javaClass, apk.javaClass).apply { isAccessible = true }
            .invoke(null, thread, apk) as android.content.Context
        // A new process reads its preferences from the files again.
        contexts.getDeclaredField("sSharedPrefsCache").apply { isAccessible = true }.set(null, null)
        // The receivers the old process registered end with it; the manifest's are the new process's.
        val manifestReceivers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_RECEIVERS).receivers.orEmpty().map { it.name }
        val receivers = shadowOf(app).registeredReceivers.filter { it.broadcastReceiver.javaClass.name in manifestReceivers }
        shadowOf(app).clearRegisteredReceivers()
        val fresh = app.javaClass.getDeclaredConstructor().newInstance()
        RuntimeEnvironment.application = fresh
        field(thread, "mInitialApplication").set(thread, fresh)
        shadowOf(fresh).callAttach(context)
        contexts.getDeclaredMethod("setOuterContext", android.content.Context::class.java).apply { isAccessible = true }.invoke(context, fresh)
        field(apk, "mApplication").set(apk, fresh)
        receivers.forEach { fresh.registerReceiver(it.broadcastReceiver, it.intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED) }
        toastsShown = 0
        dataClears = clearedData()
        fresh.onCreate()
    }

    private val services = HashMap<String, org.robolectric.android.controller.ServiceController<out android.app.Service>>()

    /** Delivers a start to the app's service, created first if it doesn't run; a service that stopped itself is destroyed. */
    private fun startService(intent: Intent) {
        val name = intent.component?.className ?: return
        val controller = services.getOrPut(name) {
            Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service::class.java), intent).create()
        }
        controller.withIntent(intent).startCommand(0, ++serviceStarts)
        if (shadowOf(controller.get()).isStoppedBySelf) services.remove(name)!!.destroy()
    }

    private var serviceStarts = 0

    private fun start(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) {
            leftApp += intent
            // Another app's page (a browser, the system's settings, an installer, a picker) stops the app until the
            // user comes back (`back`, or an intent that opens the app); the system's permission and capture dialogs
            // stand over it, printed as what they ask.
            if (intent.action != "android.content.pm.action.REQUEST_PERMISSIONS" && intent.component != captureConsent()) {
                away = true
                stack.lastOrNull()?.takeIf { stopped.add(it) }?.pause()?.stop()
                return println("(leaves the app: $intent ${intent.dataString})")
            }
            return println("(the system asks " + (intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.joinToString(prefix = "for ") ?: "to capture the screen") + ")")
        }
        away = false
        // A running instance takes the intent as a new one when it is on top and not launched anew each time, or when
        // CLEAR_TOP (or a singleTask launch mode) closes the activities over it; CLEAR_TOP on a standard activity without
        // SINGLE_TOP starts it again.
        val running = stack.lastOrNull { it.get().componentName.className == info.name }
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE
        val clearTop = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK
        if (running != null && clearTop) {
            while (stack.last() !== running) close(stack.last())
            if (!singleTop) close(running)
        }
        if (running != null && running === stack.lastOrNull() && singleTop) {
            running.newIntent(Intent(intent).setClassName(info.packageName, info.name))
            return
        }
        stack.lastOrNull()?.takeIf { stopped.add(it) }?.pause()?.stop()
        val type = Class.forName(info.name).asSubclass(Activity::class.java)
        stack += Robolectric.buildActivity(type, Intent(intent).setClassName(info.packageName, info.name)).setup()
    }

    /** Whether the user is in another app that an intent of the app opened (the top activity stopped meanwhile). */
    private var away = false

    private fun captureConsent() = app.getSystemService(android.media.projection.MediaProjectionManager::class.java)!!.createScreenCaptureIntent().component

    private val downloads = HashSet<Long>()
    private val running = HashMap<Long, Pair<ByteArray?, Long>>()

    /**
     * The system's DownloadManager: each request the app enqueued is fetched from its address and shown running, half
     * its bytes written, for a second of the app's clock; then it is written where the request asked and marked
     * successful (or failed, as its fetch did), its completion then broadcast to the app.
     */
    private fun download() {
        @Suppress("UNCHECKED_CAST")
        val requests = org.robolectric.shadows.ShadowDownloadManager::class.java.getDeclaredField("requestMap")
            .apply { isAccessible = true }.get(null) as Map<Long, android.app.DownloadManager.Request>
        for ((id, request) in requests.toMap()) if (id !in downloads) {
            val shadow = shadowOf(request)
            val (bytes, since) = running.getOrPut(id) {
                runCatching { java.net.URL(shadow.uri.toString()).readBytes() }.getOrNull() to android.os.SystemClock.uptimeMillis()
            }
            if (bytes != null && android.os.SystemClock.uptimeMillis() - since < 1000) {
                shadow.totalSize = bytes.size.toLong()
                shadow.bytesSoFar = bytes.size / 2L
                shadow.status = android.app.DownloadManager.STATUS_RUNNING
                continue
            }
            downloads.add(id)
            bytes?.let { File(shadow.destination.path!!).apply { parentFile?.mkdirs() }.writeBytes(it) }
            shadow.totalSize = bytes?.size?.toLong() ?: -1
            shadow.bytesSoFar = bytes?.size?.toLong() ?: 0
            shadow.status = if (bytes == null) android.app.DownloadManager.STATUS_FAILED else android.app.DownloadManager.STATUS_SUCCESSFUL
            println("(the download of ${shadow.uri} ${if (bytes == null) "failed" else "completed"})")
            app.sendBroadcast(Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.packageName)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id))
        }
    }

    private fun close(controller: ActivityController<out Activity>) {
        if (!stopped.remove(controller)) controller.pause().stop()
        controller.destroy()
        stack.remove(controller)
    }

    /**
     * Robolectric's runner that, before the Application is created, gives the device its AndroidKeyStore and, when
     * the start command runs or the test class is [Served], starts the stand-in from its seed and points the app's
     * endpoint setting at it. The stand-in runs inside the sandbox, where okhttp finds the Android it serves.
     */
    class Host(test: Class<*>) : RobolectricTestRunner(test) {
        private val seed = System.getProperty(SEED) ?: SEED_FILE.takeIf { test.isAnnotationPresent(Served::class.java) }

        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            sandbox.bootstrappedClass<Any>(AppHost::class.java).getMethod("prepare", String::class.java).invoke(null, seed)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }

        override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
            super.afterTest(method, bootstrappedMethod)
            bootstrappedMethod.declaringClass.classLoader.loadClass(AppHost::class.java.name).getMethod("finish").invoke(null)
        }
    }

    /** A test class of the [Host] runner whose app talks to the stand-in, seeded from `stubs/backend/accounts.json`. */
    @Target(AnnotationTarget.CLASS)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Served

    /**
     * The device's AndroidKeyStore, which Robolectric does not have: AES keys generated under their
     * KeyGenParameterSpec's alias and kept in memory; the encryption itself runs in the JVM's own provider.
     */
    class DeviceKeyStore : Provider("AndroidKeyStore", 1.0, "the device keystore") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }

        class Store : KeyStoreSpi() {
            override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
            override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
            override fun engineGetCertificate(alias: String): Certificate? = null
            override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.let { Date() }
            override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) { keys[alias] = key }
            override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw KeyStoreException("unsupported")
            override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw KeyStoreException("unsupported")
            override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
            override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
            override fun engineContainsAlias(alias: String) = alias in keys
            override fun engineSize() = keys.size
            override fun engineIsKeyEntry(alias: String) = alias in keys
            override fun engineIsCertificateEntry(alias: String) = false
            override fun engineGetCertificateAlias(cert: Certificate): String? = null
            override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
            override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        }

        class Generator : KeyGeneratorSpi() {
            private var alias = ""
            private var bits = 256

            override fun engineInit(random: SecureRandom?) {}
            override fun engineInit(keysize: Int, random: SecureRandom?) { bits = keysize }
            override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
                alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
                bits = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
            }
            override fun engineGenerateKey(): SecretKey =
                SecretKeySpec(ByteArray(bits / 8).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
        }

        companion object {
            val keys = LinkedHashMap<String, Key>()
        }
    }

    companion object {
        private const val SEED = "apphost.seed"
        private const val SEED_FILE = "stubs/backend/accounts.json"
        private const val TRUST_PASSWORD = "backend"

        /** The stand-in the app talks to, while a [Served] test or the start command runs. */
        @JvmStatic
        var backend: Backend? = null
            private set

        @JvmStatic
        fun prepare(seed: String?) {
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(DeviceKeyStore())
            // Frames come only as the host's clock moves on, so that an endless animation does not hold the looper.
            ShadowChoreographer.setPaused(true)
            if (seed != null) {
                val backend = Backend.start(0, File(seed).takeIf { it.isFile }).also { backend = it }
                trust(backend)
                // Over https: the bots' client sends only over https. A private deployment: the one kind of setting the
                // signed-in session keeps in its store and loads back.
                val url = backend.httpsUrl()
                println("(the stand-in: ${backend.url()} and $url)")
                EndpointConfig.overrideConfig = ServiceAccessContext.DEFAULT.copy(
                    kind = DeploymentProfile.VPC, baseURL = url,
                    endpointOverrides = ServiceEndpointOverrides(url, url, url, url, url, url, url),
                )
            }
        }

        /** Stops the stand-in and takes the endpoint setting back. */
        @JvmStatic
        fun finish() {
            backend?.close() ?: return
            backend = null
            EndpointConfig.overrideConfig = ServiceAccessContext.DEFAULT
        }

        /** The device trusts the certificate the stand-in made, as a user installs a private deployment's certificate. */
        private fun trust(backend: Backend) {
            val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("backend", backend.certificate()) }
            val file = File.createTempFile("backend-trust", ".p12").apply { deleteOnExit() }
            FileOutputStream(file).use { store.store(it, TRUST_PASSWORD.toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            if (System.getProperty(SEED) == null) System.setProperty(SEED, SEED_FILE)
            val result = JUnitCore().run(AppHost::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

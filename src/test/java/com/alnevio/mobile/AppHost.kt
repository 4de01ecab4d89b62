package com.alnevio.mobile

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import app.auth3.EndpointConfig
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
 * activity the launcher intent resolves to; then each line read on standard input is a command (`screen`, `tap TEXT`,
 * `type LABEL TEXT`, `back`, `open URI`, `wait MS`, `shot FILE.png`, `quit`), answered with what the screen then shows.
 * Activities the app starts are created in turn, and finished ones destroyed, as Android would.
 * Not a test: surefire's name patterns leave it out.
 */
@RunWith(AppHost.Host::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppHost {
    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val stopped = HashSet<ActivityController<out Activity>>()
    private var launched: ComponentName? = null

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
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        launched = ComponentName(info.packageName, info.name)
        start(intent)
    }

    /** Android creates the manifest's content providers (Firebase's start among them) as the app starts; Robolectric leaves it to the host. */
    private fun installProviders() {
        val providers = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers ?: return
        for (info in providers) {
            val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as android.content.ContentProvider
            provider.attachInfo(app, info)
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, provider)
        }
    }

    fun answer(command: String): String {
        val (verb, rest) = command.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val said = try {
            when (verb) {
                "screen" -> null
                "tap" -> tap(rest)
                "type" -> type(rest)
                "back" -> null.also { stack.lastOrNull()?.get()?.onBackPressed() }
                "open" -> open(Uri.parse(rest))
                "wait" -> null.also { runFor(rest.toLong()) }
                "shot" -> shot(File(rest))
                else -> "error: unknown command $verb"
            }.also { settle() }
        } catch (failure: Throwable) {
            "error: $failure"
        }
        return (listOfNotNull("> $command", said) + screen() + "").joinToString("\n")
    }

    /** The top activity's name, then one line a text, button or field shown. */
    fun screen(): List<String> {
        val top = stack.lastOrNull() ?: return listOf("(no activity)")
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
                SemanticsActions.OnClick in c -> "button ${label(node).quoted()}$state"
                SemanticsProperties.Text in c -> "text ${label(node).quoted()}$state"
                else -> "image ${label(node).quoted()}$state"
            }
        }
    }

    private fun String.quoted() = "\"" + replace("\n", "\\n") + "\""

    private fun label(node: SemanticsNode): String = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") ?: ""

    /** The nodes shown in the top activity's windows, in tree order, each field with its number. */
    private fun shown(): List<Pair<SemanticsNode, Int?>> {
        val nodes = ArrayList<Pair<SemanticsNode, Int?>>()
        var fields = 0
        fun visit(node: SemanticsNode) {
            val c = node.config
            if (SemanticsProperties.HideFromAccessibility in c) return
            val field = SemanticsActions.SetText in c
            if (field || SemanticsProperties.Text in c || SemanticsProperties.ContentDescription in c) {
                nodes += node to (if (field) ++fields else null)
            }
            if (!c.isMergingSemanticsOfDescendants) node.children.forEach(::visit)
        }
        roots().forEach { visit(it.semanticsOwner.rootSemanticsNode) }
        return nodes
    }

    /** The Compose roots in the top activity's window, then in its dialogs' and popups' windows. */
    private fun roots(): List<RootForTest> {
        val top = stack.lastOrNull()?.get() ?: return emptyList()
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val decor = top.window.decorView
        val windows = listOf(decor) + (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>)
            .filterIsInstance<View>().filter { it !== decor && owner(it) === top }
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

    /** Clicks the node that shows [text] (or its nearest clickable parent). */
    private fun tap(text: String): String? {
        val nodes = shown().map { it.first }
        var node = nodes.firstOrNull { label(it) == text } ?: nodes.firstOrNull { label(it).contains(text) }
            ?: return "error: nothing shows \"$text\""
        while (node.parent != null && SemanticsActions.OnClick !in node.config) node = node.parent!!
        if (SemanticsProperties.Disabled in node.config) return "error: \"$text\" is disabled"
        val click = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: return "error: \"$text\" is not clickable"
        click()
        return null
    }

    /**
     * Types into the field whose label or hint starts [rest] (or `#N`, the Nth field), the text being the remainder; a
     * closing `\n` is the keyboard's action key (Done, Go), pressed once the app has taken the text in.
     */
    private fun type(rest: String): String? {
        val fields = shown().filter { it.second != null }
        val (node, text) = fields.mapNotNull { (node, index) ->
            listOf(label(node), "#$index").filter { it.isNotEmpty() && rest.startsWith("$it ") }.maxByOrNull { it.length }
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

    /** A VIEW intent to the launched activity: delivered to it when it is on top and not launched anew each time. */
    private fun open(uri: Uri): String? {
        val intent = Intent(Intent.ACTION_VIEW, uri).setComponent(launched)
        val top = stack.lastOrNull()
        val mode = app.packageManager.getActivityInfo(launched!!, 0).launchMode
        if (top != null && top.get().componentName == launched && mode != ActivityInfo.LAUNCH_MULTIPLE) top.newIntent(intent) else start(intent)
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
        val view = stack.last().get().window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return "saved ${file.path}"
    }

    /** Lets the app take in what was done: a few frames, and the activities it started or finished. */
    fun settle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            follow()
        }
    }

    private fun follow() {
        while (true) start(shadowOf(app).nextStartedActivity ?: break)
        for (controller in stack.toList().asReversed()) if (controller.get().isFinishing) close(controller)
        stack.lastOrNull()?.takeIf { stopped.remove(it) }?.restart()?.resume()
    }

    private fun start(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) return println("(leaves the app: $intent)")
        stack.lastOrNull()?.takeIf { stopped.add(it) }?.pause()?.stop()
        val type = Class.forName(info.name).asSubclass(Activity::class.java)
        stack += Robolectric.buildActivity(type, Intent(intent).setClassName(info.packageName, info.name)).setup()
    }

    private fun close(controller: ActivityController<out Activity>) {
        if (!stopped.remove(controller)) controller.pause().stop()
        controller.destroy()
        stack.remove(controller)
    }

    /**
     * Robolectric's runner that, before the Application is created, gives the device its AndroidKeyStore and, when
     * the start command runs, points the app's endpoint setting at the stand-in.
     */
    class Host(test: Class<*>) : RobolectricTestRunner(test) {
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            sandbox.bootstrappedClass<Any>(AppHost::class.java).getMethod("prepare", String::class.java)
                .invoke(null, System.getProperty(BACKEND_URL))
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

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
        private const val BACKEND_URL = "apphost.backend"

        @JvmStatic
        fun prepare(url: String?) {
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(DeviceKeyStore())
            // Frames come only as the host's clock moves on, so that an endless animation does not hold the looper.
            ShadowChoreographer.setPaused(true)
            if (url != null) {
                // A private deployment: the one kind of setting the signed-in session keeps in its store and loads back.
                EndpointConfig.overrideConfig = ServiceAccessContext.DEFAULT.copy(
                    kind = DeploymentProfile.VPC, baseURL = url,
                    endpointOverrides = ServiceEndpointOverrides(url, url, url, url, url, url, url),
                )
            }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val seed = File("stubs/backend/accounts.json").takeIf { it.isFile }
            val result = Backend.start(0, seed).use { backend ->
                System.setProperty(BACKEND_URL, backend.url())
                JUnitCore().run(AppHost::class.java)
            }
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

// Copies of libraries' internals that R8 merged into QbotSupport's companion (app/cytalio/ColumnLists.kt), moved
// here line for line out of the build; the libraries' own classes do this work: Guava (Preconditions' checks,
// Strings.lenientFormat, Ascii, Murmur3), kotlin's ListBuilder and listOf, kotlin-reflect's composite annotations
// (combine), lifecycle's NewInstanceFactory (createViewModel), Compose's autofill content types, drag-and-drop
// positions and painterResource (loadPainter), navigation-compose's DialogHost (DialogEntries,
// SyncVisibleEntries), androidx.window's reflection guard, tcrash's log (logCrash, formatArgs) and the Alibaba
// One/UTDID SDK (invokeOneMain, sendMessage, readEcdidUtdid, writeEcdidUtdid).
package app.cytalio

import android.content.res.ColorStateList
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import android.view.DragEvent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.autofill.AndroidContentType
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalImageVectorCache
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalResourceIdCache
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.LocalOwnersProvider
import com.alibaba.one.android.sdk.OneMain
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.Collections
import kotlin.reflect.KClass
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import com.google.common.base.Strings
import androidx.compose.ui.graphics.painter.Painter
import androidx.core.content.res.TypedArrayUtils
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorGroup
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap

internal abstract class QbotSupportLibraryCopies {
    companion object {
        @JvmStatic
        fun combine(first: zc.h_2, second: zc.h_2): zc.h_2 {
            // When one side is empty the other is returned, so no wrapper is created.
            if (first.isEmpty()) {
                return second
            }
            if (second.isEmpty()) {
                return first
            }
            return zc.i_2(arrayOf(first, second))
        }

        @JvmStatic
        fun newListBuilder(): List<Any?> {
            return ArrayList<Any?>(10)
        }

        @JvmStatic
        fun createViewModel(modelClass: Class<*>): ViewModel {
            try {
                // getDeclaredConstructor also finds non-public constructors, but newInstance then
                // fails with IllegalAccessException. A constructor that throws surfaces as
                // InvocationTargetException, which is not wrapped here.
                return modelClass.getDeclaredConstructor().newInstance() as ViewModel
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        @JvmStatic
        fun returnsType(method: Method, clazz: KClass<*>): Boolean {
            // An exact class match. Int::class.java is primitive int, so a method returning
            // Integer does not match.
            return method.returnType == clazz.java
        }

        /** Joins the non-null arguments, each prefixed with "->"; maps are written as JSON. */
        @JvmStatic
        fun formatArgs(vararg args: Any?): String {
            // For example, ("a", null, mapOf("k" to 1)) gives "->a->{"k":1}". Nulls are skipped,
            // and no arguments give "".
            if (args.isNotEmpty()) {
                val builder = StringBuilder()
                for (arg in args) {
                    if (arg != null) {
                        val text = if (arg is Map<*, *>) {
                            JSONObject(arg).toString()
                        } else {
                            arg.toString()
                        }
                        builder.append("->")
                        builder.append(text)
                    }
                }
                return builder.toString()
            }
            return ""
        }

        @JvmStatic
        fun autofillHintsOf(contentType: ContentType): Array<String> {
            // Only AndroidContentType is supported. Any other ContentType fails the cast.
            return ((contentType as AndroidContentType).b as Collection<String>).toTypedArray()
        }

        /** Packs the drag position into the two 32-bit halves of a long (x high, y low). */
        @JvmStatic
        fun dragEventPosition(event: d1.c_2): Long {
            val dragEvent: DragEvent = event.a
            val x = dragEvent.x
            val y = dragEvent.y
            // y must be masked to its low 32 bits because toLong sign-extends. For y = -1.0f the
            // raw bits 0xBF800000 would become 0xFFFFFFFFBF800000 and wipe out the x half.
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
        }

        /** Murmur3-style 32-bit hash over the whole array. */
        @JvmStatic
        fun murmurHash32(bytes: ByteArray): h6.a_2 {
            val length = bytes.size
            val size = bytes.size
            var tail = 0
            if (length < 0 || length > size) {
                throw IndexOutOfBoundsException(
                    if (size >= 0) {
                        if (length >= 0 && length <= size) {
                            Y2.f_2.r("end index (%s) must not be less than start index (%s)", length, 0)
                        } else {
                            Y2.f_2.g(length, size, "end index")
                        }
                    } else {
                        Y2.f_2.g(0, size, "start index")
                    }
                )
            }
            var hash = 1526958062
            var offset = 0
            // Consumes whole 4-byte blocks in little-endian order. A 7-byte array gives one block,
            // at offsets 0..3, and leaves 3 tail bytes.
            while (true) {
                val next = offset + 4
                if (next > length) {
                    break
                }
                val byte3 = bytes[offset + 3]
                val byte2 = bytes[offset + 2]
                val byte1 = bytes[offset + 1]
                hash = Integer.rotateLeft(
                    hash xor h6.d_2.e0(
                        (bytes[offset].toInt() and 0xff) or ((byte3.toInt() shl 24) or
                            ((byte2.toInt() and 0xff) shl 16) or ((byte1.toInt() and 0xff) shl 8))
                    ),
                    13,
                ) * 5 - 430675100
                offset = next
            }
            var shift = 0
            // The remaining 0..3 bytes are packed little-endian into tail, at shifts 0, 8 and 16.
            // An empty array leaves tail at 0 and hash at the seed.
            while (offset < length) {
                tail = tail xor ((bytes[offset].toInt() and 0xff) shl shift)
                offset++
                shift += 8
            }
            // The length is folded in last, so arrays whose padded contents match but whose
            // lengths differ still hash differently.
            return h6.d_2.c0(h6.d_2.e0(tail) xor hash, length)
        }

        @JvmStatic
        fun isAsciiUppercaseAt(index: Int, text: String): Boolean {
            val c = text[index]
            // '[' is the character right after 'Z', so only A..Z count. An index outside the
            // string throws.
            return 'A' <= c && c < '['
        }

        @JvmStatic
        fun <T> singletonListOf(element: T): List<T> {
            return Collections.singletonList(element)
        }

        @JvmStatic
        fun logCrash(message: String, vararg args: Any?) {
            N9.a_2.b(message, *args)
            try {
                // A failure in the second sink is reported through N9 and not rethrown.
                j5.c_2.z("TCrash", message, formatArgs(*args))
            } catch (e: Throwable) {
                N9.a_2.d(e)
            }
        }

        /** Loads a drawable resource as a painter: vector XML through the vector cache, anything else as a bitmap. */
        @Composable
        @JvmStatic
        fun loadPainter(id: Int): Painter {
            val context = LocalContext.current
            // Reading the configuration local subscribes this composable to configuration changes,
            // even though the value is unused.
            LocalConfiguration.current
            val resources = context.resources
            val idCache: F1.d_2 = LocalResourceIdCache.current
            // The lookup and the insert run under one lock, so two callers cannot both miss and
            // insert the same id at once.
            val value = synchronized(idCache) {
                var cached = idCache.a.b(id) as TypedValue?
                if (cached == null) {
                    cached = TypedValue()
                    resources.getValue(id, cached, true)
                    val map = idCache.a
                    val slot = map.d(id)
                    map.b[slot] = id
                    map.c[slot] = cached
                }
                cached
            }
            val path = value.string
            // Only resources whose resolved file ends in ".xml" take the vector route. Everything
            // else is loaded as a bitmap below.
            if (path != null && path.endsWith(".xml")) {
                val theme = context.theme
                val changingConfigurations = value.changingConfigurations
                val vectorCache: F1.c_2 = LocalImageVectorCache.current
                val cacheKey = F1.b_2(theme, id)
                val reference = vectorCache.a[cacheKey] as WeakReference<*>?
                var entry = reference?.get() as F1.a_2?
                if (entry == null) {
                    val xml = resources.getXml(id)
                    var next = xml.next()
                    // Skips the prolog to the first start tag. A document with no start tag
                    // reaches END_DOCUMENT and fails just below.
                    while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT) {
                        next = xml.next()
                    }
                    if (next != XmlPullParser.START_TAG) {
                        throw XmlPullParserException("No start tag found")
                    }
                    // The root element must be "vector". Other drawable XML such as shapes or
                    // selectors is rejected here.
                    if (xml.name != "vector") {
                        throw IllegalArgumentException(
                            "Only VectorDrawables and rasterized asset types are supported ex. PNG, JPG, WEBP"
                        )
                    }
                    val attrs = Xml.asAttributeSet(xml)
                    val parser = o1.a_2(xml)
                    val array = TypedArrayUtils.obtainAttributes(resources, theme, attrs, o1.b_2.a)
                    parser.b(array.changingConfigurations)
                    // autoMirrored is read only when the attribute is present in the XML.
                    // Otherwise it stays false.
                    val autoMirrored = if (!TypedArrayUtils.hasAttribute(xml, "autoMirrored")) false else array.getBoolean(5, false)
                    parser.b(array.changingConfigurations)
                    val viewportWidth = parser.a(array, "viewportWidth", 7, 0.0f)
                    val viewportHeight = parser.a(array, "viewportHeight", 8, 0.0f)
                    // The viewport size divides path coordinates, so a zero or negative viewport
                    // is rejected rather than drawn.
                    if (viewportWidth <= 0.0f) {
                        throw XmlPullParserException(
                            array.positionDescription + "<VectorGraphic> tag requires viewportWidth > 0"
                        )
                    }
                    if (viewportHeight <= 0.0f) {
                        throw XmlPullParserException(
                            array.positionDescription + "<VectorGraphic> tag requires viewportHeight > 0"
                        )
                    }
                    val width = array.getDimension(3, 0.0f)
                    parser.b(array.changingConfigurations)
                    val height = array.getDimension(2, 0.0f)
                    parser.b(array.changingConfigurations)
                    val tintColor: Long
                    if (array.hasValue(1)) {
                        val tintValue = TypedValue()
                        array.getValue(1, tintValue)
                        // A tint given as an unresolved theme attribute falls back to the same
                        // default as having no tint at all.
                        if (tintValue.type == TypedValue.TYPE_ATTRIBUTE) {
                            tintColor = Color.Unspecified
                        } else {
                            val tintList: ColorStateList?
                            if (TypedArrayUtils.hasAttribute(xml, "tint")) {
                                val resolved = TypedValue()
                                array.getValue(1, resolved)
                                val type = resolved.type
                                if (type == TypedValue.TYPE_ATTRIBUTE) {
                                    throw UnsupportedOperationException(
                                        "Failed to resolve attribute at index 1: $resolved"
                                    )
                                }
                                if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
                                    tintList = ColorStateList.valueOf(resolved.data)
                                } else {
                                    val arrayResources = array.resources
                                    val resourceId = array.getResourceId(1, 0)
                                    tintList = try {
                                        g2.c_2.a(arrayResources, arrayResources.getXml(resourceId), theme)
                                    } catch (e: Exception) {
                                        Log.e("CSLCompat", "Failed to inflate ColorStateList.", e)
                                        null
                                    }
                                }
                            } else {
                                tintList = null
                            }
                            parser.b(array.changingConfigurations)
                            // Only the default color of the tint list is used. Per-state colors
                            // are dropped.
                            tintColor = if (tintList != null) Color(tintList.defaultColor) else Color.Unspecified
                        }
                    } else {
                        tintColor = Color.Unspecified
                    }
                    val blendModeValue = array.getInt(6, -1)
                    parser.b(array.changingConfigurations)
                    // Maps the XML tintMode value to the builder's blend mode code. Both an absent
                    // value (-1) and an unknown value get 5.
                    val blendMode = when (blendModeValue) {
                        -1 -> 5
                        3 -> 3
                        5 -> 5
                        9 -> 9
                        14 -> 13
                        15 -> 14
                        16 -> 12
                        else -> 5
                    }
                    // Converts pixel dimensions to density-independent size. For example, 48 px at
                    // density 2.0 gives 24.
                    val defaultWidth = width / resources.displayMetrics.density
                    val defaultHeight = height / resources.displayMetrics.density
                    array.recycle()
                    val builder = ImageVector.Builder(
                        null, defaultWidth, defaultHeight, viewportWidth, viewportHeight,
                        tintColor, blendMode, autoMirrored, 1,
                    )
                    // Clip paths open extra groups that are closed together with the enclosing group.
                    var openClipPaths = 0
                    while (xml.eventType != XmlPullParser.END_DOCUMENT &&
                        (xml.depth >= 1 || xml.eventType != XmlPullParser.END_TAG)
                    ) {
                        val emptyNodes = emptyList<Any?>()
                        val source: XmlPullParser = parser.a
                        val pathParser = parser.c
                        val eventType = source.eventType
                        if (eventType != XmlPullParser.START_TAG) {
                            if (eventType == XmlPullParser.END_TAG && "group" == source.name) {
                                // Closing a group pops it plus every clip-path group opened since
                                // the last group end, attaching each popped group as a child of
                                // the one beneath it. A group holding two clip-paths pops three
                                // times.
                                for (step in 0 until openClipPaths + 1) {
                                    val nodes = builder.i
                                    if (builder.k) {
                                        throw IllegalStateException("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                    }
                                    val closed = nodes.removeAt(nodes.size - 1) as VectorGroup
                                    (nodes[nodes.size - 1] as VectorGroup).j.add(
                                        n1.G_2(
                                            closed.a, closed.b, closed.c, closed.d, closed.e,
                                            closed.f, closed.g, closed.h, closed.i, closed.j,
                                        )
                                    )
                                }
                                // Clip-path groups opened so far are closed now, so the count
                                // restarts for the next group.
                                openClipPaths = 0
                            }
                        } else {
                            when (source.name) {
                                "group" -> {
                                    val groupArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, o1.b_2.b)
                                    parser.b(groupArray.changingConfigurations)
                                    val rotation = parser.a(groupArray, "rotation", 5, 0.0f)
                                    val pivotX = groupArray.getFloat(1, 0.0f)
                                    parser.b(groupArray.changingConfigurations)
                                    val pivotY = groupArray.getFloat(2, 0.0f)
                                    parser.b(groupArray.changingConfigurations)
                                    val scaleX = parser.a(groupArray, "scaleX", 3, 1.0f)
                                    val scaleY = parser.a(groupArray, "scaleY", 4, 1.0f)
                                    val translateX = parser.a(groupArray, "translateX", 6, 0.0f)
                                    val translateY = parser.a(groupArray, "translateY", 7, 0.0f)
                                    val groupName = groupArray.getString(0)
                                    parser.b(groupArray.changingConfigurations)
                                    val name = groupName ?: ""
                                    groupArray.recycle()
                                    if (builder.k) {
                                        throw IllegalStateException("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                    }
                                    val group = VectorGroup(
                                        name, rotation, pivotX, pivotY, scaleX, scaleY,
                                        translateX, translateY, emptyNodes, 512,
                                    )
                                    builder.i.add(group)
                                }
                                "path" -> {
                                    val pathArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, o1.b_2.c)
                                    parser.b(pathArray.changingConfigurations)
                                    // The raw pathData attribute must be present. An attribute
                                    // that is present but resolves to null still gives an empty
                                    // path below.
                                    if (source.getAttributeValue(
                                            "http://schemas.android.com/apk/res/android",
                                            "pathData",
                                        ) == null
                                    ) {
                                        throw IllegalArgumentException("No path data available")
                                    }
                                    val pathName = pathArray.getString(0)
                                    parser.b(pathArray.changingConfigurations)
                                    val name = pathName ?: ""
                                    val pathData = pathArray.getString(2)
                                    parser.b(pathArray.changingConfigurations)
                                    val nodes: List<Any?>
                                    if (pathData == null) {
                                        nodes = emptyNodes
                                    } else {
                                        val parsed = ArrayList<Any?>()
                                        pathParser.A(pathData, parsed)
                                        nodes = parsed
                                    }
                                    val fill = TypedArrayUtils.getNamedComplexColor(pathArray, parser.a, theme, "fillColor", 1, 0)
                                    parser.b(pathArray.changingConfigurations)
                                    val fillAlpha = parser.a(pathArray, "fillAlpha", 12, 1.0f)
                                    val lineCapValue = if (!TypedArrayUtils.hasAttribute(parser.a, "strokeLineCap")) {
                                        -1
                                    } else {
                                        pathArray.getInt(8, -1)
                                    }
                                    parser.b(pathArray.changingConfigurations)
                                    // Line cap values outside 0..2, including an absent attribute
                                    // (-1), become 0.
                                    val strokeLineCap = when (lineCapValue) {
                                        0 -> 0
                                        1 -> 1
                                        2 -> 2
                                        else -> 0
                                    }
                                    val lineJoinValue = if (!TypedArrayUtils.hasAttribute(parser.a, "strokeLineJoin")) {
                                        -1
                                    } else {
                                        pathArray.getInt(9, -1)
                                    }
                                    parser.b(pathArray.changingConfigurations)
                                    // Line join values outside 0..2, including an absent
                                    // attribute (-1), become 0.
                                    val strokeLineJoin = when (lineJoinValue) {
                                        0 -> 0
                                        1 -> 1
                                        2 -> 2
                                        else -> 0
                                    }
                                    val strokeMiterLimit = parser.a(pathArray, "strokeMiterLimit", 10, 1.0f)
                                    val stroke = TypedArrayUtils.getNamedComplexColor(pathArray, parser.a, theme, "strokeColor", 3, 0)
                                    parser.b(pathArray.changingConfigurations)
                                    val strokeAlpha = parser.a(pathArray, "strokeAlpha", 11, 1.0f)
                                    val strokeWidth = parser.a(pathArray, "strokeWidth", 4, 1.0f)
                                    val trimPathEnd = parser.a(pathArray, "trimPathEnd", 6, 1.0f)
                                    val trimPathOffset = parser.a(pathArray, "trimPathOffset", 7, 0.0f)
                                    val trimPathStart = parser.a(pathArray, "trimPathStart", 5, 0.0f)
                                    val fillTypeValue = if (!TypedArrayUtils.hasAttribute(parser.a, "fillType")) 0 else pathArray.getInt(13, 0)
                                    parser.b(pathArray.changingConfigurations)
                                    pathArray.recycle()
                                    val fillShader = fill.c as Shader?
                                    val fillBrush: h1.p_2? = if (fillShader != null || fill.b != 0) {
                                        if (fillShader != null) ShaderBrush(fillShader) else SolidColor(Color(fill.b))
                                    } else {
                                        null
                                    }
                                    val strokeShader = stroke.c as Shader?
                                    val strokeBrush: h1.p_2? = if (strokeShader != null || stroke.b != 0) {
                                        if (strokeShader != null) ShaderBrush(strokeShader) else SolidColor(Color(stroke.b))
                                    } else {
                                        null
                                    }
                                    // Any nonzero fillType from the XML maps to 1.
                                    val fillType = if (fillTypeValue == 0) 0 else 1
                                    if (builder.k) {
                                        throw IllegalStateException("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                    }
                                    val openNodes = builder.i
                                    (openNodes[openNodes.size - 1] as VectorGroup).j.add(
                                        n1.K_2(
                                            name, nodes, fillType, fillBrush, fillAlpha, strokeBrush,
                                            strokeAlpha, strokeWidth, strokeLineCap, strokeLineJoin,
                                            strokeMiterLimit, trimPathStart, trimPathEnd, trimPathOffset,
                                        )
                                    )
                                }
                                "clip-path" -> {
                                    val clipArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, o1.b_2.d)
                                    parser.b(clipArray.changingConfigurations)
                                    val clipName = clipArray.getString(0)
                                    parser.b(clipArray.changingConfigurations)
                                    val name = clipName ?: ""
                                    val clipData = clipArray.getString(1)
                                    parser.b(clipArray.changingConfigurations)
                                    val nodes: List<Any?>
                                    if (clipData == null) {
                                        nodes = emptyNodes
                                    } else {
                                        val parsed = ArrayList<Any?>()
                                        pathParser.A(clipData, parsed)
                                        nodes = parsed
                                    }
                                    clipArray.recycle()
                                    if (builder.k) {
                                        throw IllegalStateException("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                    }
                                    val group = VectorGroup(name, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, nodes, 512)
                                    builder.i.add(group)
                                    // Clip paths are not closed by their own end tag. They stay
                                    // open until the enclosing group ends.
                                    openClipPaths++
                                }
                            }
                        }
                        xml.next()
                    }
                    // The built vector is cached only through a weak reference keyed by theme and
                    // id. If it has been collected, the next call parses the XML again.
                    entry = F1.a_2(builder.b(), changingConfigurations)
                    vectorCache.a[cacheKey] = WeakReference(entry)
                }
                return n1.b_2.c(entry.a)
            }
            val theme = context.theme
            // The bitmap is remembered per path, id and theme. A non-bitmap drawable fails the
            // cast, and the failure is rethrown with the resource path.
            val bitmap = remember(path, id, theme) {
                try {
                    val drawable = resources.getDrawable(id, null)
                    (drawable as BitmapDrawable).bitmap.asImageBitmap()
                } catch (e: Exception) {
                    throw NoWhenBranchMatchedException("Error attempting to load resource: $path", e)
                }
            }
            return m1.a_2(bitmap)
        }

        /** Calls the SDK's private `play(int, int, int, Object)` entry point; returns null on any failure. */
        @JvmStatic
        fun invokeOneMain(command: Int, argument: Any?): Any? {
            // The first two arguments are always 0 and 2. Only the third (command) and fourth
            // (argument) vary between callers.
            val args = arrayOf<Any?>(0, 2, command, argument)
            val types = arrayOfNulls<Class<*>>(4)
            val intType = Int::class.javaPrimitiveType
            types[0] = intType
            types[1] = intType
            types[2] = intType
            types[3] = Any::class.java
            // Any failure yields null, including exceptions thrown by the SDK method itself.
            // Callers cannot tell a null result from a failure.
            return try {
                // The method is looked up by reflection on every call. Nothing is cached.
                val declaredMethod = OneMain::class.java.getDeclaredMethod("play", *types)
                declaredMethod.isAccessible = true
                declaredMethod.invoke(null, *args)
            } catch (e: Throwable) {
                null
            }
        }

        @JvmStatic
        fun readEcdidUtdid(): String? {
            val first = H9.b_2.g(G9.b_2.c())
            H9.e_2.d("", "readEcdidUtdidFile", first)
            // A first read that passes the check is returned directly. Otherwise commands 0 and 1
            // run, and the second read is returned whether or not it passes.
            if (K9.h_2.d(first)) {
                return first
            }
            sendMessage(0)
            sendMessage(1)
            val second = H9.b_2.g(G9.b_2.c())
            H9.e_2.d("", "readEcdidUtdidFile", second)
            return second
        }

        /** Sends an SDK command (0, 1 or 2) and logs how long it took; failures are ignored. */
        @JvmStatic
        fun sendMessage(type: Int) {
            val start = System.currentTimeMillis()
            try {
                when (type) {
                    // Results are cast and then discarded, and a failing cast is swallowed with
                    // everything else.
                    0 -> invokeOneMain(72634, E9.a_2.d.a) as String?
                    1 -> invokeOneMain(61501799, 130502) as String?
                    2 -> invokeOneMain(4636617, null) as String?
                }
            } catch (e: Throwable) {
            }
            // The elapsed time is logged even when the call failed, and also for types other than
            // 0..2, which send nothing.
            H9.e_2.d("", "sendMessage", type, "cost", System.currentTimeMillis() - start)
        }

        @JvmStatic
        fun String.lowercaseAscii(): String {
            val builder = StringBuilder(length)
            for (index in 0 until length) {
                var c = this[index]
                // Only A..Z are lowered. Other letters such as 'Ä' are left unchanged.
                if ('A' <= c && c < '[') {
                    c = c.lowercaseChar()
                }
                builder.append(c)
            }
            return builder.toString()
        }

        @JvmStatic
        fun guardReflection(errorMessage: String?, block: () -> Boolean): Boolean {
            try {
                val result = block()
                // The message is logged only on a false result with a non-null message. Exceptions
                // other than the two caught below propagate.
                if (!result && errorMessage != null) {
                    Log.e("ReflectionGuard", errorMessage)
                }
                return result
            } catch (e: ClassNotFoundException) {
                Log.e("ReflectionGuard", "ClassNotFound: " + (errorMessage ?: ""))
            } catch (e: NoSuchMethodException) {
                Log.e("ReflectionGuard", "NoSuchMethod: " + (errorMessage ?: ""))
            }
            return false
        }

        @JvmStatic
        fun contentTypeOf(hint: String): AndroidContentType {
            return AndroidContentType(setOf(hint))
        }

        @JvmStatic
        fun writeEcdidUtdid(value: String) {
            val path = G9.b_2.c()
            H9.e_2.d("", "writeEcdidUtdidFile", value)
            // The value is written before commands 0 and 2 are sent.
            H9.b_2.j(path, value)
            sendMessage(0)
            sendMessage(2)
        }

        @Composable
        @JvmStatic
        fun DialogEntries(navigator: DialogNavigator) {
            val saveableStateHolder = rememberSaveableStateHolder()
            val backStackState = navigator.state.backStack.collectAsState()
            val backStack = backStackState.value
            val inPreview = LocalInspectionMode.current
            // Starts from back stack entries that are at least STARTED, or from every entry in
            // preview where lifecycles do not advance.
            val visibleEntries = remember(backStack) {
                val entries = mutableStateListOf<NavBackStackEntry>()
                entries.addAll(
                    backStack.filter { entry ->
                        if (inPreview) true else entry.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                    }
                )
                entries
            }
            // Lifecycle observers keep the visible list up to date after the first pass.
            SyncVisibleEntries(visibleEntries, backStackState.value)
            val transitionsState = navigator.state.transitionsInProgress.collectAsState()
            val dialogsToDispose = remember { mutableStateListOf<NavBackStackEntry>() }
            for (entry in visibleEntries) {
                val destination = entry.destination as DialogNavigator.Destination
                Dialog(
                    onDismissRequest = { navigator.dismiss(entry) },
                    properties = destination.dialogProperties,
                ) {
                    // While its dialog is composed the entry is tracked, and disposing it
                    // completes the entry's transition.
                    DisposableEffect(entry) {
                        dialogsToDispose.add(entry)
                        onDispose {
                            navigator.onTransitionComplete(entry)
                            dialogsToDispose.remove(entry)
                        }
                    }
                    entry.LocalOwnersProvider(saveableStateHolder) {
                        destination.content(entry)
                    }
                }
            }
            // Completes transitions for entries that have left the back stack and whose dialog is
            // no longer composed. Without this, such transitions would never finish.
            LaunchedEffect(transitionsState.value, dialogsToDispose) {
                for (entry in transitionsState.value) {
                    if (!navigator.state.backStack.value.contains(entry) && !dialogsToDispose.contains(entry)) {
                        navigator.onTransitionComplete(entry)
                    }
                }
            }
        }

        @Composable
        @JvmStatic
        fun SyncVisibleEntries(visibleEntries: MutableList<NavBackStackEntry>, backStack: Collection<NavBackStackEntry>) {
            val inPreview = LocalInspectionMode.current
            for (entry in backStack) {
                DisposableEffect(entry.lifecycle) {
                    val observer = LifecycleEventObserver { _, event ->
                        if (inPreview && !visibleEntries.contains(entry)) {
                            visibleEntries.add(entry)
                        }
                        // ON_START shows the entry and ON_STOP hides it. The contains check keeps
                        // the list free of duplicates.
                        if (event == Lifecycle.Event.ON_START && !visibleEntries.contains(entry)) {
                            visibleEntries.add(entry)
                        }
                        if (event == Lifecycle.Event.ON_STOP) {
                            visibleEntries.remove(entry)
                        }
                    }
                    entry.lifecycle.addObserver(observer)
                    // Each observer is removed when the entry leaves the back stack, or when its
                    // lifecycle object changes.
                    onDispose { entry.lifecycle.removeObserver(observer) }
                }
            }
        }

        @JvmStatic
        fun indexErrorMessage(index: Int, size: Int, desc: String): String {
            if (index < 0) {
                return Strings.lenientFormat("%s (%s) must not be negative", desc, index)
            }
            // A negative index is reported before the size is checked.
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            return Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }

        @JvmStatic
        fun finishListBuilder(builder: List<*>): List<Any?> {
            val listBuilder = builder as ArrayList<Any?>
            // An empty builder is replaced by the shared empty list.
            if (listBuilder.size > 0) {
                return Collections.unmodifiableList(listBuilder)
            }
            return emptyList()
        }

        @JvmStatic
        fun String.capitalizeAscii(): String {
            if (isEmpty()) {
                return this
            }
            val first = this[0]
            // '{' is the character right after 'z', so only a..z are capitalized.
            if ('a' <= first && first < '{') {
                val upper = first.uppercaseChar()
                val rest = substring(1)
                return upper.toString() + rest
            }
            return this
        }

        @JvmStatic
        fun checkArgument(first: Int, second: Int, template: String, expression: Boolean) {
            if (!expression) {
                // Boxing and formatting happen only on failure, so passing checks allocate
                // nothing.
                throw IllegalArgumentException(Strings.lenientFormat(template, Integer.valueOf(first), Integer.valueOf(second)))
            }
        }

        @JvmStatic
        fun checkArgument(value: Long, template: String, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(Strings.lenientFormat(template, java.lang.Long.valueOf(value)))
            }
        }

        @JvmStatic
        fun checkArgument(template: String, value: Int, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(Strings.lenientFormat(template, Integer.valueOf(value)))
            }
        }

        @JvmStatic
        fun checkArgument(template: String, value: Any?, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(Strings.lenientFormat(template, value))
            }
        }

        @JvmStatic
        fun checkArgument(message: String, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Element indexes must be in [0, size). Position indexes below may equal size.
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun ensureNotNull(value: e3.P_2?) {
            value!!
        }

        @JvmStatic
        fun requireNonNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(indexErrorMessage(index, size, "index"))
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                // A bad start is reported first, then a bad end, then reversed bounds. start 3,
                // end 2, size 5 gives "end index (2) must not be less than start index (3)".
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            Strings.lenientFormat(
                                "end index (%s) must not be less than start index (%s)",
                                Integer.valueOf(end),
                                Integer.valueOf(start),
                            )
                        } else {
                            indexErrorMessage(end, size, "end index")
                        }
                    } else {
                        indexErrorMessage(start, size, "start index")
                    }
                )
            }
        }

        @JvmStatic
        fun checkState(message: String?, expression: Boolean) {
            if (!expression) {
                // A null message becomes the text "null".
                throw IllegalStateException(message.toString())
            }
        }

        @JvmStatic
        fun checkState(expression: Boolean) {
            if (!expression) {
                throw IllegalStateException()
            }
        }
    }
}

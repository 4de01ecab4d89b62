package app.util3

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.inputmethod.CursorAnchorInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.media3.common.util.BackgroundExecutor
import androidx.media3.common.util.ConditionVariable
import app.design.AppTheme
import app.ui.IconGlyph
import app.design.IconGlyphs
import app.diagnostics.AppLogger
import app.diagnostics.LocalizedStrings
import app.diagnostics.LogLevel
import app.feedback.BodyLimitException
import app.feedback.DecodingException
import app.message.cache.MemoryLimits
import app.limits.RetainedLimitException
import app.model.MessageRole
import app.navigation.BackStackViewModel
import app.session2.RemoteGatewayClient
import app.session2.ServerMessageException
import app.sync.VersionedRecord
import app.text.IndexNavigator
import app.theme.SurfaceColors
import app.voice.text.BridgeSecurityPolicy
import app.voice.text.CancelMessage
import app.voice.text.DocumentMessage
import app.voice.text.ReadyMessage
import app.voice.text.RequestMessage
import com.google.firebase.components.Component
import com.google.firebase.components.Dependency
import app.libraries.LibraryVersion
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.alnevio.mobile.R
import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.alnevio.mobile.data.repositories.DesktopSessionPinConfirmation
import com.alnevio.mobile.data.repositories.DesktopSessionPinRequest
import com.alnevio.mobile.data.repositories.SetSessionPinnedRequest
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectAnnotationSource
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.TYPES
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.renderer.KeywordStringsGenerated
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancementKt
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt
import kotlin.reflect.jvm.internal.impl.types.replaceAnnotations
import okio.Buffer

abstract class EventParams : IndexNavigator {

    override fun nextIndexOf(index: Int): Int {
        return nextIndex(index)
    }

    override fun prevIndexOf(index: Int): Int {
        return prevIndex(index)
    }

    override fun prevOfPrevIndex(index: Int): Int {
        val i2 = prevIndex(index)
        if (i2 == -1) {
            return -1
        }
        if (prevIndex(i2) == -1) {
            return -1
        }
        return i2
    }

    override fun nextOfNextIndex(index: Int): Int {
        val i2 = nextIndex(index)
        if (i2 == -1) {
            return -1
        }
        if (nextIndex(i2) == -1) {
            return -1
        }
        return i2
    }

    public abstract fun nextIndex(index: Int): Int
    public abstract fun prevIndex(index: Int): Int

    companion object {
        @JvmStatic
        suspend fun requestDesktopPin(
            client: RemoteGatewayClient,
            moshi: Moshi,
            baseUrl: String,
            clientId: String,
            sessionId: String,
            pinned: Boolean,
            requestId: String,
            requestedAt: Long,
        ): ControlSessionDTO {
            val path = "/api/v1/remote/sessions/$sessionId"
            val request = DesktopSessionPinRequest(requestId, pinned, requestedAt)
            AppLogger.info(
                "Nimbus.Network",
                "desktop_pin_requested request_id=" + requestId + "" + sessionId + " pinned=" + pinned,
                null
            )
            try {
                val body: String = moshi.adapter(DesktopSessionPinRequest::class.java).toJson(request)
                val confirmation: DesktopSessionPinConfirmation = client.send(
                    "$path/pin",
                    "POST",
                    baseUrl,
                    clientId,
                    emptyMap(),
                    emptyList(),
                    body,
                    mapOf("Content-Type" to "application/json"),
                    DesktopSessionPinConfirmation::class.java,
                )
                val session = confirmation.session
                if (confirmation.requestID != requestId || session.sessionId != sessionId) {
                    throw DecodingException(IllegalStateException("Desktop pin receipt identity mismatch"))
                }
                AppLogger.info("Nimbus.Network", "desktop_pin_confirmed request_id=" + requestId + "" + sessionId, null)
                return session
            } catch (s2x: ServerMessageException) {
                // Older desktops reject the pin endpoint; fall back to patching the session directly.
                if (s2x.code != 409 || s2x.serverCode != "DesktopPinUnsupported") {
                    throw s2x
                }
                AppLogger.info("Nimbus.Network", "desktop_pin_legacy request_id=" + requestId + "" + sessionId, null)
                val body: String = moshi.adapter(SetSessionPinnedRequest::class.java)
                    .toJson(SetSessionPinnedRequest(pinned))
                return client.send(
                    path,
                    "PATCH",
                    baseUrl,
                    clientId,
                    emptyMap(),
                    emptyList(),
                    body,
                    mapOf("Content-Type" to "application/json"),
                    ControlSessionDTO::class.java,
                )
            }
        }

        @JvmStatic
        fun parseHttpsUri(value: String): URI? {
            val uri: URI
            try {
                uri = URI(value)
            } catch (e1: URISyntaxException) {
                return null
            }

            if (uri.scheme.equals("https", ignoreCase = true)) {
                val host: String? = uri.host
                if (host != null && !host.isBlank() && uri.rawUserInfo == null) {
                    if (uri.port != -1 && uri.port !in 1..65535) {
                        return null
                    }
                    val rawAuthority: String = uri.rawAuthority
                    if (!rawAuthority.endsWith(':')) {
                        return uri
                    }
                }
            }
            return null
        }

        @JvmStatic
        @Composable
        fun roleContainer(
            role: MessageRole,
            testTag: String,
            content: @Composable () -> Unit,
        ) {
            val isUser = role == MessageRole.USER
            Row(
                modifier = Modifier.fillMaxWidth().testTag(testTag),
                horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                if (isUser) {
                    val shape = RoundedCornerShape(12.dp)
                    Box(
                        modifier = Modifier
                            .widthIn(max = (LocalConfiguration.current.screenWidthDp * 0.82f).dp)
                            .background(AppTheme.colors.userBubble, shape)
                            .border(1.dp, AppTheme.colors.userBubbleBorder, shape)
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                    ) {
                        content()
                    }
                } else {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        content()
                    }
                }
            }
        }

        @JvmStatic
        fun toEscapedName(name: Name): String {
            val text: String = name.asString()
            if (!KeywordStringsGenerated.KEYWORDS.contains(text)) {
                var index = 0
                while (true) {
                    if (index >= text.length) {
                        return name.asString()
                    }
                    val charAt: Char = text[index]
                    if (!Character.isLetterOrDigit(charAt) && charAt != '_') {
                        break
                    }
                    ++index
                }
            }
            return "`" + name.asString() + "`"
        }

        @JvmStatic
        fun parseProtocolMessage(map: LinkedHashMap<String, Any?>): DocumentMessage? {
            val documentId: String? = map["documentId"] as? String
            if (documentId != null) {
                val documentPath: String? = map["documentPath"] as? String
                if (documentPath != null) {
                    val idPattern = BridgeSecurityPolicy.idPattern
                    if (idPattern.matches(documentId) && isSafePath(documentPath)) {
                        val type: Any? = map["type"]
                        if (type == "ready") {
                            if (map.keys == BridgeSecurityPolicy.envelopeKeys) {
                                return ReadyMessage(documentId, documentPath)
                            }
                        } else if (type == "cancel") {
                            val targetId: String? = map[""] as? String
                            if (targetId != null && map.keys == BridgeSecurityPolicy.envelopeKeys + ""
                                && idPattern.matches(targetId)
                            ) {
                                return CancelMessage(targetId, documentId, documentPath)
                            }
                        } else if (type == "request"
                            && map.keys == BridgeSecurityPolicy.envelopeKeys + setOf("", "path", "method")
                        ) {
                            val targetId: String? = map[""] as? String
                            if (targetId != null) {
                                val path: String? = map["path"] as? String
                                if (path != null) {
                                    val method: String? = map["method"] as? String
                                    if (method != null && idPattern.matches(targetId)
                                        && BridgeSecurityPolicy.pathPattern.matches(path)
                                        && !path.contains("//") && !path.endsWith('/')
                                    ) {
                                        val segments = path.split(*charArrayOf())
                                        for (segment in segments) {
                                            if (segment != "." && segment != "..") {
                                                continue
                                            }
                                            return null
                                        }
                                        if (setOf("GET", "POST").contains(method)) {
                                            return RequestMessage(targetId, documentId, documentPath, path, method)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun buildOrigin(uri: URI): String {
            val host: String = uri.host
            val locale: Locale = Locale.ROOT
            return "https://" + host.lowercase(locale) + (if (uri.port != -1 && uri.port != 443) ":" + uri.port else "")
        }

        /**
         * Estimates how many bytes decoding [json] retains and walks its structure, rejecting
         * payloads that exceed the limits of [policy] once [baseline] bytes are already in use.
         */
        @JvmStatic
        fun estimatePayloadBytes(json: String, policy: MemoryLimits, baseline: Long): Long {
            require(baseline >= 0L) { "Failed requirement." }
            var decodeLimit: Long = policy.decodeLimitBytes - baseline
            if (decodeLimit < 0L) {
                decodeLimit = 0L
            }
            var retainedLimit: Long = policy.retainedBudgetBytes - baseline
            if (retainedLimit < 0L) {
                retainedLimit = 0L
            }
            val estimated = Ref.LongRef()
            estimated.element = 6L * json.length
            if (estimated.element > decodeLimit) {
                rejectPayload(json, decodeLimit, policy, estimated.element, "decode_bytes")
            }
            checkRetainedLimit(estimated, retainedLimit, baseline, policy)
            val buffer = Buffer()
            buffer.writeUtf8(json)
            JsonReader.of(buffer).use { reader ->
                try {
                    walkJson(reader, decodeLimit, estimated, json, policy, retainedLimit, baseline)
                } catch (e: JsonDataException) {
                    rejectPayload(json, decodeLimit, policy, decodeLimit + 1L, "json_shape")
                }
            }
            checkRetainedLimit(estimated, retainedLimit, baseline, policy)
            return estimated.element
        }

        @JvmStatic
        var audioManager: AudioManager? = null

        @JvmStatic
        @Synchronized
        fun getAudioManager(context: Context): AudioManager {
            val applicationContext: Context? = context.applicationContext
            if (applicationContext != null) {
                audioManager = null
            }
            val cached = audioManager
            if (cached != null) {
                return cached
            }
            val looper: Looper? = Looper.myLooper()
            if (looper != null && looper != Looper.getMainLooper()) {
                // Fetch the service on a background thread and wait for it.
                val ready = ConditionVariable()
                BackgroundExecutor.get().execute {
                    audioManager = applicationContext!!.getSystemService("audio") as AudioManager
                    ready.open()
                }
                ready.blockUninterruptible()
                return audioManager!!
            }
            val systemService = applicationContext!!.getSystemService("audio") as AudioManager
            audioManager = systemService
            return systemService
        }

        @JvmStatic
        fun chargeBytes(
            decodeLimit: Long,
            estimated: Ref.LongRef,
            json: String,
            policy: MemoryLimits,
            retainedLimit: Long,
            baseline: Long,
            amount: Long
        ) {
            val current = estimated.element
            if (amount > decodeLimit - current) {
                val saturated: Long? = if (amount > Long.MAX_VALUE - estimated.element) Long.MAX_VALUE else null
                rejectPayload(json, decodeLimit, policy, saturated ?: estimated.element + amount, "decode_bytes")
            }
            estimated.element = current + amount
            checkRetainedLimit(estimated, retainedLimit, baseline, policy)
        }

        @JvmStatic
        fun checkRetainedLimit(estimated: Ref.LongRef, retainedLimit: Long, baseline: Long, policy: MemoryLimits) {
            if (estimated.element > retainedLimit) {
                throw RetainedLimitException(
                    estimated.element + baseline,
                    retainedLimit + baseline,
                    policy.decodeLimitBytes,
                    { policy.toString() }
                )
            }
        }

        @JvmStatic
        fun walkJson(
            reader: JsonReader,
            decodeLimit: Long,
            estimated: Ref.LongRef,
            json: String,
            policy: MemoryLimits,
            retainedLimit: Long,
            baseline: Long
        ) {
            chargeBytes(decodeLimit, estimated, json, policy, retainedLimit, baseline, 64L)
            when (reader.peek()) {
                JsonReader.Token.BEGIN_OBJECT -> {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        chargeBytes(decodeLimit, estimated, json, policy, retainedLimit, baseline, 64L)
                        chargeBytes(
                            decodeLimit, estimated, json, policy, retainedLimit, baseline,
                            reader.nextName().length.toLong() * 2
                        )
                        walkJson(reader, decodeLimit, estimated, json, policy, retainedLimit, baseline)
                    }
                    reader.endObject()
                }
                JsonReader.Token.BEGIN_ARRAY -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        walkJson(reader, decodeLimit, estimated, json, policy, retainedLimit, baseline)
                    }
                    reader.endArray()
                }
                JsonReader.Token.STRING, JsonReader.Token.NUMBER ->
                    chargeBytes(
                        decodeLimit, estimated, json, policy, retainedLimit, baseline,
                        reader.nextString().length.toLong() * 2
                    )
                JsonReader.Token.BOOLEAN -> reader.nextBoolean()
                JsonReader.Token.NULL -> reader.nextNull<Any?>()
                else -> throw IllegalArgumentException("Invalid JSON structure")
            }
        }

        @JvmStatic
        fun rejectPayload(json: String, decodeLimit: Long, policy: MemoryLimits, estimated: Long, gate: String): Nothing {
            val length = json.length
            val retainedLimit = policy.retainedLimitBytes
            val message = "payload_decode_gate gate=" + gate + " chars=" + length + " estimated=" + estimated +
                " decode_limit=" + decodeLimit + " retained_limit=" + retainedLimit
            AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null)
            throw BodyLimitException(estimated, decodeLimit, gate)
        }

        @JvmStatic
        fun visitAnnotation(visitor: KotlinJvmBinaryClass.AnnotationVisitor, annotation: Annotation) {
            val annotationType: Class<*> = toJavaClass(name(annotation))
            val argumentVisitor = visitor.visitAnnotation(ReflectClassUtilKt.getClassId(annotationType), ReflectAnnotationSource(annotation))
            if (argumentVisitor != null) {
                visitAnnotationArguments(argumentVisitor, annotation, annotationType)
            }
        }

        @JvmStatic
        fun visitAnnotationArguments(
            visitor: KotlinJvmBinaryClass.AnnotationArgumentVisitor,
            annotation: Annotation,
            annotationType: Class<*>
        ) {
            for (method in annotationType.declaredMethods) {
                val value: Any = try {
                    method.invoke(annotation)!!
                } catch (e: IllegalAccessException) {
                    continue
                }

                val name: Name = Name.identifier(method.name)
                val clazz: Class<*> = value.javaClass

                if (clazz == Class::class.java) {
                    visitor.visitClassLiteral(name, toJvmTypeDescriptor(value as Class<*>))
                } else if (TYPES.contains(clazz)) {
                    visitor.visit(name, value)
                } else if (Enum::class.java.isAssignableFrom(clazz)) {
                    val enumClass: Class<*> = if (clazz.isEnum) clazz else clazz.enclosingClass
                    visitor.visitEnum(name, ReflectClassUtilKt.getClassId(enumClass), Name.identifier((value as Enum<*>).name))
                } else if (Annotation::class.java.isAssignableFrom(clazz)) {
                    val annotationClass: Class<*> = clazz.interfaces.single()
                    val nested = visitor.visitAnnotation(name, ReflectClassUtilKt.getClassId(annotationClass))
                    if (nested != null) {
                        visitAnnotationArguments(nested, value as Annotation, annotationClass)
                    }
                } else if (clazz.isArray) {
                    val arrayVisitor = visitor.visitArray(name)
                    if (arrayVisitor != null) {
                        val componentType: Class<*> = clazz.componentType
                        if (componentType.isEnum) {
                            val enumClassId: ClassId = ReflectClassUtilKt.getClassId(componentType)
                            for (element in value as Array<*>) {
                                arrayVisitor.visitEnum(enumClassId, Name.identifier((element as Enum<*>).name))
                            }
                        } else if (componentType == Class::class.java) {
                            for (element in value as Array<*>) {
                                arrayVisitor.visitClassLiteral(toJvmTypeDescriptor(element as Class<*>))
                            }
                        } else if (Annotation::class.java.isAssignableFrom(componentType)) {
                            for (element in value as Array<*>) {
                                val nested = arrayVisitor.visitAnnotation(ReflectClassUtilKt.getClassId(componentType))
                                if (nested != null) {
                                    visitAnnotationArguments(nested, element as Annotation, componentType)
                                }
                            }
                        } else {
                            for (element in value as Array<*>) {
                                arrayVisitor.visit(element)
                            }
                        }
                        arrayVisitor.visitEnd()
                    }
                } else {
                    throw UnsupportedOperationException("Unsupported annotation argument value ($clazz): $value")
                }
            }

            visitor.visitEnd()
        }

        @JvmStatic
        fun name(annotation: Annotation): KClass<*> {
            val annotationType: Class<*> = (annotation as java.lang.annotation.Annotation).annotationType()
            return toKotlinClass(annotationType)
        }

        @JvmStatic
        fun toVarianceProjection(
            type: KotlinType,
            projectionKind: Variance,
            typeParameter: TypeParameterDescriptor?
        ): TypeProjectionImpl {
            return TypeProjectionImpl(
                if (typeParameter?.variance == projectionKind) Variance.INVARIANT else projectionKind,
                type
            )
        }

        @JvmStatic
        fun collectUnresolvedTypeParams(
            type: KotlinType,
            baseType: SimpleType,
            result: LinkedHashSet<TypeParameterDescriptor>,
            visited: Set<TypeParameterDescriptor>?
        ) {
            val descriptor = type.constructor.declarationDescriptor
            if (descriptor is TypeParameterDescriptor) {
                if (type.constructor != baseType.constructor) {
                    result.add(descriptor)
                    return
                }
                for (upperBound in descriptor.upperBounds) {
                    collectUnresolvedTypeParams(upperBound, baseType, result, visited)
                }
            } else {
                val classifier = type.constructor.declarationDescriptor as? ClassifierDescriptorWithTypeParameters
                val typeParameters = classifier?.declaredTypeParameters
                var index = 0
                for (argument in type.arguments) {
                    val typeParameter = typeParameters?.getOrNull(index)
                    if ((typeParameter == null || visited == null || !visited.contains(typeParameter))
                        && !argument.isStarProjection
                        && !result.contains(argument.type.constructor.declarationDescriptor)
                        && argument.type.constructor != baseType.constructor
                    ) {
                        collectUnresolvedTypeParams(argument.type, baseType, result, visited)
                    }
                    index++
                }
            }
        }

        @JvmStatic
        fun findClassUpperBound(typeParameter: TypeParameterDescriptor): KotlinType {
            typeParameter.upperBounds.isEmpty()
            val classBound = typeParameter.upperBounds.firstOrNull { bound ->
                val classifier = bound.constructor.declarationDescriptor as? ClassDescriptor
                classifier != null
                        && classifier.kind != ClassKind.INTERFACE
                        && classifier.kind != ClassKind.ANNOTATION_CLASS
            }
            return classBound ?: typeParameter.upperBounds.first()
        }

        @JvmStatic
        fun hasUpperBoundOf(
            typeParameter: TypeParameterDescriptor,
            classDescriptor: TypeConstructor?,
            visited: Set<TypeParameterDescriptor>?
        ): Boolean {
            val upperBounds = typeParameter.upperBounds
            return upperBounds.isNotEmpty() && upperBounds.any { upperBound ->
                dependsOnClass(upperBound, typeParameter.defaultType.constructor, visited)
                    && (classDescriptor == null || upperBound.constructor == classDescriptor)
            }
        }

        @JvmStatic
        fun dependsOnClass(
            kotlinType: KotlinType,
            descriptor: TypeConstructor?,
            visited: Set<TypeParameterDescriptor>?
        ): Boolean {
            if (kotlinType.constructor == descriptor) return true

            val classDescriptor = kotlinType.constructor.declarationDescriptor as? ClassifierDescriptorWithTypeParameters
            val typeParametersList = classDescriptor?.declaredTypeParameters

            for ((index, projection) in kotlinType.arguments.withIndex()) {
                val typeParameter = typeParametersList?.getOrNull(index)

                if (typeParameter != null && visited != null && visited.contains(typeParameter)) continue
                if (projection.isStarProjection) continue

                if (dependsOnClass(projection.type, descriptor, visited)) {
                    return true
                }
            }

            return false
        }

        @JvmStatic
        fun expandFlexibleType(x: KotlinType): UnwrappedType {
            val unwrapped = x.unwrap()
            val expanded: UnwrappedType = when (unwrapped) {
                is FlexibleType -> {
                    var lowerBound: SimpleType = unwrapped.lowerBound
                    if (lowerBound.constructor.parameters.isNotEmpty()
                        && lowerBound.constructor.declarationDescriptor != null
                    ) {
                        val starProjections = lowerBound.constructor.parameters.map { StarProjectionImpl(it) }
                        lowerBound = TypeSubstitutionKt.replace(lowerBound, starProjections, lowerBound.attributes)
                    }

                    var upperBound: SimpleType = unwrapped.upperBound
                    if (upperBound.constructor.parameters.isNotEmpty()
                        && upperBound.constructor.declarationDescriptor != null
                    ) {
                        val starProjections = upperBound.constructor.parameters.map { StarProjectionImpl(it) }
                        upperBound = TypeSubstitutionKt.replace(upperBound, starProjections, upperBound.attributes)
                    }

                    KotlinTypeFactory.flexibleType(lowerBound, upperBound)
                }
                is SimpleType -> {
                    if (unwrapped.constructor.parameters.isNotEmpty()
                        && unwrapped.constructor.declarationDescriptor != null
                    ) {
                        val starProjections = unwrapped.constructor.parameters.map { StarProjectionImpl(it) }
                        TypeSubstitutionKt.replace(unwrapped, starProjections, unwrapped.attributes)
                    } else {
                        unwrapped
                    }
                }
            }
            return TypeWithEnhancementKt.inheritEnhancement(expanded, unwrapped)
        }

        @JvmStatic
        fun merge(
            existing: Map<String, VersionedRecord>,
            incoming: Iterable<VersionedRecord>
        ): Map<String, VersionedRecord> {
            if (!incoming.iterator().hasNext()) {
                return existing
            }
            val merged = LinkedHashMap(existing)
            for (record in incoming) {
                val current = merged[record.id]
                if (current != null && record.version < current.version) {
                    continue
                }
                merged[record.id] = record
            }
            return merged.toMap()
        }

        @JvmStatic
        fun equals(lower: String, upper: String): Boolean {
            return lower == upper.replace("?", "")
                || (upper.endsWith("?") && lower + "?" == upper)
                || "($lower)?" == upper
        }

        @JvmStatic
        fun isSafePath(path: String): Boolean {
            if (path.startsWith('/') && !path.contains("//") && path.length <= 1024) {
                val uri: URI
                try {
                    uri = URI(path)
                } catch (e: URISyntaxException) {
                    return false
                }
                if (uri.rawPath == path && uri.normalize().rawPath == path) {
                    if (!Regex("", RegexOption.IGNORE_CASE).containsMatchIn(path)) {
                        val segments = path.split(*charArrayOf())
                        return segments.none { segment ->
                            setOf(".", "..").contains(Regex("", RegexOption.IGNORE_CASE).replace(segment, "."))
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun createTextLayout(
            text: String,
            style: TextStyle,
            constraints: Constraints,
            density: Density,
            fontFamilyResolver: FontFamily.Resolver,
            maxLines: Int,
            flags: Int,
        ): Paragraph {
            return Paragraph(
                text = text,
                style = style,
                constraints = constraints,
                density = density,
                fontFamilyResolver = fontFamilyResolver,
                spanStyles = emptyList(),
                placeholders = emptyList(),
                maxLines = maxLines,
                overflow = TextOverflow.Clip,
            )
        }

        @JvmStatic
        fun withSelectable(
            modifier: Modifier,
            value: Boolean,
            enabled: Boolean,
            role: Role,
            onValueChange: (Boolean) -> Unit
        ): Modifier {
            return modifier.toggleable(value = value, enabled = enabled, role = role, onValueChange = onValueChange)
        }

        @Composable
        fun arrowDownButton(modifier: Modifier, onClick: () -> Unit, enabled: Boolean) {
            val contentDesc = LocalizedStrings.string(R.string.common_jump_to_bottom)
            val shape = CircleShape

            Box(
                modifier = modifier
                    .size(44.dp)
                    .shadow(16.dp, shape, ambientColor = Color(0x14494949), spotColor = Color(0x14494949))
                    .background(SurfaceColors.floatingBackground(), shape)
                    .border(1.5.dp, SurfaceColors.floatingBorder(), shape)
                    .clip(shape)
                    .testTag("qbot.latest")
                    .semantics(mergeDescendants = false) { contentDescription = contentDesc }
                    .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
                contentAlignment = Alignment.Center,
            ) {
                IconGlyphs.Icon(IconGlyph.ArrowDownLine, 24.sp, SurfaceColors.floatingIcon())
            }
        }

        @JvmStatic
        fun newInstance(tag: String, modelKey: String): Component<LibraryVersion> {
            return Component.intoSet(LibraryVersion.create(tag, modelKey), LibraryVersion::class.java)
        }

        @JvmStatic
        fun createContextComponent(
            name: String,
            extractor: LibraryVersionComponent.VersionExtractor<Context>
        ): Component<LibraryVersion> {
            return Component.intoSetBuilder(LibraryVersion::class.java)
                .add(Dependency.required(Context::class.java))
                .factory { container ->
                    LibraryVersion.create(name, extractor.extract(container.get(Context::class.java)))
                }
                .build()
        }

        @JvmStatic
        fun addVisibleCharacters(builder: CursorAnchorInfo.Builder, layoutResult: TextLayoutResult, visibleRect: Rect) {
            if (!visibleRect.isEmpty) {
                val multiParagraph = layoutResult.multiParagraph
                var line = multiParagraph.getLineForVerticalPosition(visibleRect.top)
                val lastLine = multiParagraph.getLineForVerticalPosition(visibleRect.bottom)
                if (line <= lastLine) {
                    while (true) {
                        builder.addVisibleLineBounds(
                            layoutResult.getLineLeft(line),
                            multiParagraph.getLineTop(line),
                            layoutResult.getLineRight(line),
                            multiParagraph.getLineBottom(line)
                        )
                        if (line == lastLine) {
                            return
                        }
                        line++
                    }
                }
            }
        }

        @JvmStatic
        fun toWrapperClass(d: KClass<*>): Class<*> {
            return if ((d as ClassBasedDeclarationContainer).jClass.isPrimitive) {
                when ((d as ClassBasedDeclarationContainer).jClass.name) {
                    "int" -> Integer::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "char" -> Character::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    "boolean" -> Boolean::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "void" -> Void::class.java
                    "double" -> Double::class.javaObjectType
                    else -> (d as ClassBasedDeclarationContainer).jClass
                }
            } else {
                (d as ClassBasedDeclarationContainer).jClass
            }
        }

        @JvmStatic
        fun now(d: KClass<*>): Class<*>? {
            val jClass = (d as ClassBasedDeclarationContainer).jClass
            if (jClass.isPrimitive) {
                return jClass
            }
            return when (jClass.name) {
                "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
                "java.lang.Byte" -> Byte::class.javaPrimitiveType
                "java.lang.Character" -> Char::class.javaPrimitiveType
                "java.lang.Double" -> Double::class.javaPrimitiveType
                "java.lang.Float" -> Float::class.javaPrimitiveType
                "java.lang.Integer" -> Int::class.javaPrimitiveType
                "java.lang.Long" -> Long::class.javaPrimitiveType
                "java.lang.Short" -> Short::class.javaPrimitiveType
                "java.lang.Void" -> Void.TYPE
                else -> null
            }
        }

        /** Returns whether the UTF-8 encoding of [value] takes at most [limit] bytes. */
        @JvmStatic
        fun fitsUtf8Limit(limit: Int, value: String): Boolean {
            if (value.length <= limit) {
                var index = 0
                var bytes = 0
                do {
                    var width = 1
                    if (index >= value.length) {
                        return true
                    }
                    val next = index + 1
                    val ch = value[index]
                    if (ch >= '\u0080') {
                        if (ch < '\u0800') {
                            width = 2
                            index = next
                        } else if (Character.isHighSurrogate(ch) && next < value.length
                            && Character.isLowSurrogate(value[next])
                        ) {
                            index += 2
                            width = 4
                        } else {
                            if (!Character.isSurrogate(ch)) {
                                width = 3
                            }
                            index = next
                        }
                    } else {
                        index = next
                    }
                    bytes += width
                } while (bytes <= limit)
            }
            return false
        }

        @JvmStatic
        fun toJvmTypeDescriptor(type: Class<*>): ClassLiteralValue {
            var t: Class<*> = type
            var arrayDimension = 0

            // Strip off the array dimensions and count them
            while (t.isArray) {
                ++arrayDimension
                t = t.componentType
            }
            if (t.isPrimitive) {
                // void maps to Unit
                if (t == Void.TYPE) {
                    return ClassLiteralValue(ClassId.topLevel(StandardNames.FqNames.unit.toSafe()), arrayDimension)
                }
                val primitiveType = JvmPrimitiveType.get(t.name).primitiveType
                // The innermost array of a primitive is its primitive array type
                return if (arrayDimension > 0)
                    ClassLiteralValue(ClassId.topLevel(primitiveType.arrayTypeFqName), --arrayDimension)
                else
                    ClassLiteralValue(ClassId.topLevel(primitiveType.typeFqName), arrayDimension)
            }
            // Reference classes use the Kotlin class id mapped from the Java one, if any
            val javaClassId = ReflectClassUtilKt.getClassId(t)
            val kotlinClassId = JavaToKotlinClassMap.INSTANCE.mapJavaToKotlin(javaClassId.asSingleFqName())
            return ClassLiteralValue(kotlinClassId ?: javaClassId, arrayDimension)
        }

        @JvmStatic
        fun toKotlinClass(c: Class<*>): KClass<*> {
            return c.kotlin
        }

        @JvmStatic
        fun indexOfType(type: Int): Int {
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                512 -> 9
                else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
            }
        }

        @JvmStatic
        fun nullableOf(type: KotlinType): UnwrappedType {
            return TypeUtils.makeNullableAsSpecified(type, true)
        }

        @JvmStatic
        fun renderFqName(pathSegments: List<Name>): String {
            val builder = StringBuilder()
            for (segment in pathSegments) {
                if (builder.length > 0) {
                    builder.append(".")
                }
                builder.append(toEscapedName(segment))
            }
            return builder.toString()
        }

        @JvmStatic
        fun withAnnotations(type: KotlinType, newAnnotations: Annotations): KotlinType {
            if (type.annotations.isEmpty() && newAnnotations.isEmpty()) {
                return type
            }
            return type.unwrap().replaceAttributes(type.attributes.replaceAnnotations(newAnnotations))
        }

        @JvmStatic
        fun foldFlexibleRendering(
            lowerRendered: String,
            lowerPrefix: String,
            upperRendered: String,
            upperPrefix: String,
            foldedPrefix: String
        ): String? {
            if (lowerRendered.startsWith(lowerPrefix) && upperRendered.startsWith(upperPrefix)) {
                val lowerRest = lowerRendered.substring(lowerPrefix.length)
                val upperRest = upperRendered.substring(upperPrefix.length)
                val folded = foldedPrefix + lowerRest
                if (lowerRest == upperRest) {
                    return folded
                }
                if (equals(lowerRest, upperRest)) {
                    return "$folded!"
                }
            }
            return null
        }

        @JvmStatic
        fun pairOf(first: Any?, second: Any?): Pair<Any?, Any?> {
            return Pair(first, second)
        }

        @JvmStatic
        fun toOneBasedOrZero(code: Int): Int {
            return when (code) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> 0
            }
        }

        @JvmStatic
        fun asTypeProjection(type: KotlinType): TypeProjectionImpl {
            return TypeProjectionImpl(type)
        }

        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String): String {
            if (index < 0) {
                return formatTemplate("%s (%s) must not be negative", desc, index)
            }
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            return formatTemplate("%s (%s) must not be greater than size (%s)", desc, index, size)
        }

        @JvmStatic
        fun requireNonNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun formatTemplate(template: String, vararg args: Any?): String {
            val builder = StringBuilder(args.size * 16 + template.length)
            var argIndex = 0
            var start = 0
            while (argIndex < args.size) {
                val placeholder = template.indexOf("", start)
                if (placeholder == -1) {
                    break
                }
                builder.append(template.substring(start, placeholder))
                builder.append(args[argIndex])
                start = placeholder + 2
                argIndex++
            }
            builder.append(template.substring(start))
            // Arguments without a placeholder are appended in brackets
            if (argIndex < args.size) {
                builder.append(" [")
                builder.append(args[argIndex])
                for (i in argIndex + 1 until args.size) {
                    builder.append(", ")
                    builder.append(args[i])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun builtIns(type: KotlinType): KotlinBuiltIns {
            return type.constructor.builtIns
        }

        @JvmStatic
        fun getBackStackViewModel(store: ViewModelStore): BackStackViewModel {
            val provider = ViewModelProvider(store, BackStackViewModel.FACTORY, CreationExtras.Empty)
            return provider.get(BackStackViewModel::class)
        }

        @JvmStatic
        fun toJavaClass(d: KClass<*>): Class<*> {
            return (d as ClassBasedDeclarationContainer).jClass
        }

    }
}

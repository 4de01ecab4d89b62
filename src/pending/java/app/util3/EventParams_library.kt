// Copies of libraries' internals that R8 merged into EventParams' companion; the libraries' own classes do this work,
// and no project file calls these functions. Out of the build (listed in repeats.txt): kotlin-reflect's type,
// annotation and class-name helpers, Guava's precondition messages (badPositionIndex, formatTemplate), foundation's
// text layout and cursor-anchor helpers (createTextLayout, addVisibleCharacters), Firebase components' library-version
// components (newInstance, createContextComponent), navigation's back-stack view model lookup and media3's
// AudioManager lookup.
package app.util3

import android.content.Context
import android.media.AudioManager
import app.util3.EventParams.Companion.audioManager
import android.os.Looper
import android.view.inputmethod.CursorAnchorInfo
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.media3.common.util.BackgroundExecutor
import androidx.media3.common.util.ConditionVariable
import app.navigation.BackStackViewModel
import com.google.firebase.components.Component
import com.google.firebase.components.Dependency
import app.libraries.LibraryVersion
import com.google.firebase.platforminfo.LibraryVersionComponent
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

internal object EventParamsLibraryCopies {
        @JvmStatic
        fun toEscapedName(name: Name): String {
            val text: String = name.asString()
            if (name.isSpecial) {
                return text
            }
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
                if (EventParams.equals(lowerRest, upperRest)) {
                    return "$folded!"
                }
            }
            return null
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
        fun formatTemplate(template: String, vararg args: Any?): String {
            val builder = StringBuilder(args.size * 16 + template.length)
            var argIndex = 0
            var start = 0
            while (argIndex < args.size) {
                val placeholder = template.indexOf("%s", start)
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

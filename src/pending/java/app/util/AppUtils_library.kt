// Copies of libraries' internals that R8 merged into AppUtils' companion; the libraries' own classes do this work, and
// no project file calls these functions. Out of the build (listed in repeats.txt): lifecycle-viewmodel-compose's and
// hilt-navigation-compose's view-model lookups (viewModelOf, viewModel, createViewModel, createHiltFactory), the Kotlin
// standard library's Duration and collection helpers (toDuration, durationOfMillis, subarrayContentToString,
// resetRange), Compose's RoundRect (roundRect, isSimple) and composition operations (setObject, setObjects,
// setThreeObjects), CameraX's fallback camera id, okhttp's Handshake.get (handshake) and kotlin-reflect's protobuf
// extensions and Java reflection mapping (getExtensionOrNull, getRepeatedExtensionOrNull, javaField, javaMethod, javaType).
package app.util

import android.hardware.camera2.CameraCharacteristics
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import dagger.hilt.android.components.ActivityComponent
import java.lang.reflect.Field
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Objects
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import app.cytalio.support.H_2
import app.cytalio.support.w_2
import sc.B0_2
import sc.o0_2
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.time.DurationUnit
import okhttp3.Handshake
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.compose.ui.geometry.RoundRect

internal object AppUtilsLibraryCopies {
        @JvmStatic
        fun toDuration(value: Long, unit: DurationUnit): Long {
            // Packs a duration as a Long: in range, nanoseconds shifted left with bit 0 clear; out
            // of range, milliseconds from durationOfMillis with bit 0 set.
            val sourceUnit = DurationUnit.NANOSECONDS
            val unitTimeUnit = unit.a
            val nanosTimeUnit = sourceUnit.a
            // Largest magnitude in the caller's unit that still fits the nanosecond form,
            // 4611686018426999999 ns converted to that unit, so the shift left by one cannot
            // overflow.
            val maxValue = unitTimeUnit.convert(4611686018426999999L, nanosTimeUnit)
            // Both bounds are inclusive, so the same limit applies to negative and positive
            // values.
            if (-maxValue <= value && value <= maxValue) {
                // nanosecond durations are stored shifted left with the low bit clear
                val packed = nanosTimeUnit.convert(value, unitTimeUnit) shl 1
                // These reads are results left unused, kept only for the side effect of touching
                // these members.
                Ad.a_2.c
                Ad.b_2.a
                return packed
            }
            // Too large for nanoseconds: converted to milliseconds and clamped to plus or minus
            // 4611686018427387903 so the shift in durationOfMillis stays inside a Long.
            return durationOfMillis(
                G.g_2.r(value, unit, DurationUnit.MILLISECONDS).coerceIn(-4611686018427387903L, 4611686018427387903L)
            )
        }
        /**
         * Composable wrapper: it opens a replace group, builds the ViewModel from a Java Class,
         * and closes the group so that start and end stay balanced.
         */
        @JvmStatic
        fun viewModelOf(
            modelClass: Class<*>,
            owner: ViewModelStoreOwner,
            factory: HiltViewModelFactory,
            extras: CreationExtras,
            composer: Composer
        ): ViewModel {
            composer.startReplaceableGroup(-1566358618)
            // No key is passed, so createViewModel stores the instance under the default key built
            // from the class's canonical name.
            val viewModel = createViewModel(owner, Y2.f_2.A(modelClass), null, factory, extras)
            composer.endReplaceGroup()
            return viewModel
        }
        @JvmStatic
        fun viewModel(
            modelClass: pc.d_2<*>,
            owner: ViewModelStoreOwner,
            key: String?,
            factory: ViewModelProvider.Factory?,
            extras: CreationExtras,
            composer: Composer
        ): ViewModel {
            // The group start and composer.endReplaceGroup() must stay paired around the creation call.
            composer.startReplaceableGroup(1673618944)
            val viewModel = createViewModel(owner, modelClass, key, factory, extras)
            composer.endReplaceGroup()
            return viewModel
        }
        @JvmStatic
        fun roundRect(left: Float, top: Float, right: Float, bottom: Float, cornerRadius: Long): RoundRect {
            // the corner radius is two floats packed into one long (x high, y low)
            val radiusX = Float.fromBits((cornerRadius shr 32).toInt())
            // Unpacks the Float bit patterns (x in the high 32 bits, y in the low 32 bits) and
            // then repacks them, so all four corners get the same radius.
            val radiusY = Float.fromBits((cornerRadius and 0xffffffffL).toInt())
            val packed = (radiusX.toRawBits().toLong() shl 32) or (0xffffffffL and radiusY.toRawBits().toLong())
            // The same packed radius is used for all four corners.
            return RoundRect(left, top, right, bottom, packed, packed, packed, packed)
        }
        @JvmStatic
        fun subarrayContentToString(array: Array<Any?>, offset: Int, length: Int, thisCollection: Wb.h_2<*>): String {
            // Capacity guess of three chars per element plus the brackets. A self-reference is
            // printed as "(this Collection)" so printing cannot recurse without end.
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (index in 0 until length) {
                if (index > 0) {
                    builder.append(", ")
                }
                // The caller must keep offset + length inside the array.
                val element = array[offset + index]
                if (element === thisCollection) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }
        @JvmStatic
        @Throws(v.a_2::class)
        fun selectFallbackCameraId(cameraManager: v.d_2, lensFacing: Int?, cameraIds: List<String>): String? {
            // On a device that has both ids "0" and "1", returns the other camera only when the
            // one tried first faces the way that was not asked for. Otherwise returns null.
            if (lensFacing == null) {
                return null
            }
            if (cameraIds.contains("0") && cameraIds.contains("1")) {
                if (lensFacing == 1) {
                    if (cameraManager.b("0").a(CameraCharacteristics.LENS_FACING) as Int == 1) {
                        return "1"
                    }
                } else if (lensFacing == 0 &&
                    cameraManager.b("1").a(CameraCharacteristics.LENS_FACING) as Int == 0
                ) {
                    return "0"
                }
            }
            return null
        }
        @JvmStatic
        fun durationOfMillis(millis: Long): Long {
            Ad.a_2.c
            Ad.b_2.a
            // millisecond durations are stored shifted left with the low bit set
            return (millis shl 1) + 1L
        }
        @JvmStatic
        @Throws(IOException::class)
        fun handshake(session: SSLSession): Handshake {
            val noCertificates = Wb.z.a
            // The null cipher suites mean no handshake has taken place, so they are rejected with
            // IOException.
            val cipherSuiteName = session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
            if (cipherSuiteName == "TLS_NULL_WITH_NULL_NULL" || cipherSuiteName == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuiteName")
            }
            val cipherSuite = Ld.h_2.b.e(cipherSuiteName)
            val protocol = session.protocol ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = Ld.I_2.a(protocol)
            val peerCertificateList = try {
                val peerCertificates = session.peerCertificates
                if (peerCertificates != null) {
                    Md.b_2.l(*peerCertificates)
                } else {
                    noCertificates
                }
            } catch (e: SSLPeerUnverifiedException) {
                noCertificates
            }
            val localCertificates = session.localCertificates
            return Handshake(
                tlsVersion,
                cipherSuite,
                if (localCertificates != null) Md.b_2.l(*localCertificates) else noCertificates,
                Ld.n_2(0, peerCertificateList)
            )
        }
        @JvmStatic
        fun createViewModel(
            owner: ViewModelStoreOwner,
            modelClass: pc.d_2<*>,
            key: String?,
            factory: ViewModelProvider.Factory?,
            extras: CreationExtras
        ): ViewModel {
            val provider: ViewModelProvider
            // An explicit factory wins. Without one, the owner's default factory and the extras
            // passed in are used; without either, a fallback factory and default extras are used.
            if (factory != null) {
                provider = ViewModelProvider(owner.viewModelStore, factory, extras)
            } else {
                val hasDefaults = owner is HasDefaultViewModelProviderFactory
                if (hasDefaults) {
                    provider = ViewModelProvider(
                        owner.viewModelStore,
                        (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory,
                        extras
                    )
                } else {
                    // Reached only when hasDefaults is false, so both conditions below always take
                    // the else branch.
                    val defaultFactory = if (hasDefaults) {
                        (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
                    } else {
                        U2.b_2.a
                    }
                    val defaultExtras = if (hasDefaults) {
                        (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
                    } else {
                        CreationExtras.Empty
                    }
                    provider = ViewModelProvider(owner.viewModelStore, defaultFactory, defaultExtras)
                }
            }
            val providerImpl = provider.b as d5.t_2
            if (key != null) {
                return providerImpl.B(modelClass, key)
            }
            // Without a key, the entry is stored under a prefix plus the canonical name. Local and
            // anonymous classes have no canonical name and are rejected.
            val canonicalName = modelClass.k()
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            return providerImpl.B(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName)
        }
        @JvmStatic
        fun createHiltFactory(activity: AppCompatActivity, delegateFactory: ViewModelProvider.Factory?): HiltViewModelFactory {
            val component = EntryPoints.get(activity, Ga.a_2::class.java) as ActivityComponent
            val viewModelKeys = component.a()
            val componentBuilder = androidx.fragment.app.v_2(component.appComponent, 19, component.retainedComponent)
            // Throws NullPointerException when delegateFactory is null.
            return HiltViewModelFactory(viewModelKeys, Objects.requireNonNull(delegateFactory), componentBuilder)
        }
        @JvmStatic
        fun getExtensionOrNull(message: Yc.n_2<*>, extension: Yc.p_2<*, *>): Any? {
            // Returns null rather than the field's default when the extension is not set.
            if (message.l(extension)) {
                return message.k(extension)
            }
            return null
        }
        @JvmStatic
        fun getRepeatedExtensionOrNull(message: Yc.n_2<*>, extension: Yc.p_2<*, *>, index: Int): Any? {
            message.o(extension)
            val extensionSet = message.a
            val descriptor = extension.d
            val fields = extensionSet.a
            // Only repeated extensions are allowed; an index past the stored count gives null, not
            // an exception.
            if (!descriptor.c) {
                throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
            }
            val value = fields.get(descriptor)
            if (index < (if (value == null) 0 else (value as List<*>).size)) {
                message.o(extension)
                if (!descriptor.c) {
                    throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
                }
                val repeated = fields.get(descriptor) ?: throw IndexOutOfBoundsException()
                // The raw stored element is converted through the extension before it is returned.
                return extension.a((repeated as List<*>)[index])
            }
            return null
        }
        @JvmStatic
        fun javaField(property: KProperty<*>): Field? {
            val propertyImpl = B0_2.c(property)
            if (propertyImpl != null) {
                return (propertyImpl.j as Lazy<*>).value as Field?
            }
            return null
        }
        @JvmStatic
        fun javaMethod(function: KFunction<*>): Method? {
            val callable = B0_2.a(function)
            val caller = callable?.f()
            val member: Member? = caller?.b()
            if (member is Method) {
                return member
            }
            return null
        }
        @JvmStatic
        fun javaType(type: w_2): Type {
            val computeType = (type as o0_2).b
            // Uses the lazily computed Java type when it is present, and falls back to building
            // one from the type itself.
            val computed = if (computeType != null) computeType.invoke() as Type? else null
            if (computed == null) {
                if (type is kotlin.jvm.internal.l_2) {
                    val baseComputeType = (type as o0_2).b
                    val baseType = if (baseComputeType != null) baseComputeType.invoke() as Type? else null
                    if (baseType != null) {
                        return baseType
                    }
                }
                return H_2.u(type, false)
            }
            return computed
        }
        @JvmStatic
        fun isSimple(rect: RoundRect): Boolean {
            // Simple means all four corners share one radius, and that radius has x equal to y.
            val radius = rect.e
            return (radius ushr 32) == (0xffffffffL and radius) && radius == rect.f && radius == rect.g &&
                    radius == rect.h
        }
        @JvmStatic
        fun resetRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            // Clears the range from fromIndex inclusive to toIndex exclusive so that the
            // references can be collected.
            for (index in fromIndex until toIndex) {
                array[index] = null
            }
        }
        @JvmStatic
        fun setObject(operations: P0.K_2, offset: Int, value: Any?) {
            // Offset is counted from the start of the object slots of the topmost operation: total
            // slots (h) minus that operation's slot count.
            operations.g[operations.h - operations.c[operations.d - 1].c + offset] = value
        }
        @JvmStatic
        fun setObjects(operations: P0.K_2, firstOffset: Int, firstValue: Any?, secondOffset: Int, secondValue: Any?) {
            val base = operations.h - operations.c[operations.d - 1].c
            val objects = operations.g
            objects[firstOffset + base] = firstValue
            objects[base + secondOffset] = secondValue
        }
        @JvmStatic
        fun setThreeObjects(operations: P0.K_2, first: Any?, second: Any?, third: Any?) {
            // Fills the first three object slots of the topmost operation, in order.
            val base = operations.h - operations.c[operations.d - 1].c
            val objects = operations.g
            objects[base] = first
            objects[base + 1] = second
            objects[base + 2] = third
        }
}

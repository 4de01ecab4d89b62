/*
 * Packs many unrelated zero-argument actions into one function object. invoke() switches on kind,
 * casts owner to the type that kind expects, runs that body and returns its value or Unit. Kinds
 * share no state and each works only on the captured owner, so the kind and owner paired at
 * construction decide everything; a wrong pair throws ClassCastException when invoked. Some kinds
 * throw by design, for example on a bad file extension, a missing value or a shut-down Recomposer.
 */
package app.bridge

import A1.s0_2
import A1.t0_2
import A1.t_2
import T8.P6
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import java.io.File
import java.math.BigInteger
import java.security.cert.X509Certificate
import kotlin.coroutines.resume
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import okhttp3.RequestBody
import androidx.compose.runtime.Recomposer
import com.squareup.moshi.JsonReader
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/** Zero-argument action whose body is chosen by [kind]; [owner] holds the captured value. */
class LambdaDispatcher(
    val kind: Int,
    val owner: Any?,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                ((owner as s0_2).c).cancel(null)
                Unit
            }
            1 -> {
                (owner as t0_2).b = null
                Unit
            }
            2 -> (owner as Bc.X_2).l.value as List<*>
            3 -> (owner as C0.y_2).a()
            4 -> {
                // Kinds 4 and 21 both look up the input method service from the context of a View
                // held by owner; the View cast throws ClassCastException if b is not a View.
                val systemService = ((owner as JsonReader.Options).b as View).context.getSystemService("input_method")
                systemService as InputMethodManager
            }
            5 -> BaseInputConnection((owner as C0.V_2).a, false)
            6 -> {
                val version = owner as C4.k_2
                // Packs three parts into one number as a·2^64 + b·2^32 + c, provided b and c lie
                // between 0 and 2^32−1. For a=1, b=2, c=3 the result is 18446744073709551616 +
                // 8589934592 + 3 = 18446744082299486211.
                BigInteger.valueOf(version.a.toLong()).shiftLeft(32).or(BigInteger.valueOf(version.b.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(version.c.toLong()))
            }
            7 -> {
                val handle = owner as D0.i_2
                // The position is computed only when t is set or the state reads Touch. Otherwise
                // a fixed constant is used, and either value is wrapped as an Offset.
                val position = if (handle.t || handle.r.o.value as D0.l_2 === D0.l_2.Touch) {
                    P6.f(handle.q, handle.r, handle.s, (handle.u.value as IntSize).a)
                } else {
                    9205357640488583168L
                }
                Offset(position)
            }
            8 -> {
                val node = owner as F0.n_2
                // Kinds 8 and 9 each clear one field of the node, call the same three z1.f_2
                // functions in the order o, n, m, and return true.
                node.E = null
                z1.f_2.o(node)
                z1.f_2.n(node)
                z1.f_2.m(node)
                true
            }
            9 -> {
                val node = owner as F0.q_2
                node.z = null
                z1.f_2.o(node)
                z1.f_2.n(node)
                z1.f_2.m(node)
                true
            }
            10 -> {
                val file = (owner as t_2).invoke() as File
                // The extension is the text after the last dot, so a name such as
                // settings.preferences_pb passes, while settings.pb throws IllegalStateException
                // with the message below.
                check(file.extension == "preferences_pb") {
                    "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
                }
                s5.a_2.g(file.absoluteFile)
            }
            11 -> {
                val settings = owner as Hc.w_2
                // The set drops duplicates before it becomes an array. For example, an entry with
                // key x whose value has a = y adds the string @x:y after the base name and any
                // under-migration tag.
                buildSet {
                    add(settings.a.a)
                    val migration = settings.b
                    if (migration != null) {
                        add("under-migration:" + migration.a)
                    }
                    for ((key, value) in settings.c) {
                        add("@" + key + ":" + value.a)
                    }
                }.toTypedArray()
            }
            12 -> {
                val dispatcher = owner as I1.a_2
                // g is cleared before a() runs. The finally block ends the trace section even when
                // a() throws, which keeps begin and end paired.
                dispatcher.g = null
                Trace.beginSection("OnPositionedDispatch")
                try {
                    dispatcher.a()
                } finally {
                    Trace.endSection()
                }
                Unit
            }
            13 -> {
                val annotation = (owner as Ic.i_2).d
                val enumArgument = annotation as? Ec.s_2
                // Only an enum-typed argument is looked up. Any other annotation, or a name
                // missing from the map, gives null and therefore an empty map.
                val targetKind = if (enumArgument != null) {
                    (Ic.e_2.b as Map<*, *>)[Name.identifier(enumArgument.b.name).b()] as zc.m_2?
                } else {
                    null
                }
                val value = if (targetKind != null) {
                    cd.i_2(ClassId.topLevel(vc.m_2.v), Name.identifier(targetKind.name))
                } else {
                    null
                }
                val map = if (value != null) mapOf(Pair(Ic.c_2.c, value)) else null
                map ?: emptyMap<Any?, Any?>()
            }
            14 -> {
                val annotation = (owner as Ic.j).d
                // Only the two annotation types matched here can produce an entry; any other type,
                // or a null class id, returns an empty map.
                val classId = when (annotation) {
                    is Ec.g_2 -> Ic.e_2.a(annotation.a())
                    is Ec.s_2 -> Ic.e_2.a(j9.k8_2.M(annotation))
                    else -> null
                }
                val map = if (classId != null) mapOf(Pair(Ic.c_2.b, classId)) else null
                map ?: emptyMap<Any?, Any?>()
            }
            15 -> {
                val toggle = (owner as J0.a_2).j
                toggle.value = !(toggle.value as Boolean)
                Unit
            }
            16 -> {
                z1.f_2.m(owner as J0.b_2)
                Unit
            }
            17 -> {
                val scope = owner as Lc.d_2
                val members = scope.c
                val values = (g6.b_2.u(members.i, Lc.s_2.m[0]) as Map<*, *>).values
                val list = ArrayList<md.p_2>()
                // Values for which the lookup returns null are dropped, so the array can be
                // shorter than the map.
                for (value in values) {
                    val memberScope = (scope.b.a as Kc.a_2).d.a(members, value as Dc.b_2)
                    if (memberScope != null) {
                        list.add(memberScope)
                    }
                }
                RequestBody.y(list).toTypedArray<hd.n_2>()
            }
            18 -> ((owner as M0.t_2).a.d() as Number).toFloat()
            19 -> {
                val entries = (owner as O0.l0_2).a
                val map = f0.K_2(entries.size)
                // The key handed to Q0.a_2.a with each entry is the pair of a and b when b is set,
                // and just a otherwise.
                for (index in 0 until entries.size) {
                    val entry = entries[index]
                    Q0.a_2.a(map, if (entry.b != null) O0.P_2(entry.a, entry.b) else entry.a, entry)
                }
                Q0.a_2(map)
            }
            20 -> {
                val recomposer = owner as Recomposer
                // The pending continuation is taken under the Recomposer's lock, and the call
                // throws CancellationException if the state is ShuttingDown or earlier. Resume
                // runs only after the lock is released.
                val continuation = synchronized(recomposer.b) {
                    val pending = recomposer.y()
                    if ((recomposer.t.value as Recomposer.State) <= Recomposer.State.ShuttingDown) {
                        throw CancellationException("Recomposer shutdown; frame clock awaiter will never resume", recomposer.d)
                    }
                    pending
                }
                continuation?.resume(Unit)
                Unit
            }
            21 -> {
                val systemService = ((owner as ra.d_2).b as View).context.getSystemService("input_method")
                systemService as InputMethodManager
            }
            22 -> BaseInputConnection((owner as P1.C_2).a, false)
            23 -> {
                // The !! throws NullPointerException when e is null, and each certificate cast
                // throws ClassCastException for an entry that is not an X509Certificate.
                val handshake = (owner as Pd.k_2).e!!
                handshake.a().map { it as X509Certificate }
            }
            24 -> {
                val area = owner as U1.b_2
                val size = area.c
                // Returns null when the size equals a fixed constant or when Size.e reports true
                // for it; otherwise the packed size goes to area.a.M.
                if ((size.value as Size).a == 9205357640488583168L || androidx.compose.ui.geometry.Size.e((size.value as Size).a)) {
                    null
                } else {
                    area.a.M((size.value as Size).a)
                }
            }
            25 -> kotlin.jvm.internal.k_2.h(owner as Array<Any?>)
            26 -> (owner as Iterable<*>).iterator()
            27 -> {
                val entry = owner as X0.b_2
                val registry = entry.a
                // Throws IllegalArgumentException with this message while d is still null, before
                // registry.g ever sees the entry.
                val value = requireNotNull(entry.d) { "Value should be initialized" }
                registry.g(entry, value)
            }
            28 -> {
                do {
                    val observer = owner as Y0.x_2
                    synchronized(observer.h) {
                        // The b flag keeps a nested call from running the pass while one is
                        // already in progress, and the finally block clears it even if a callback
                        // throws. The outer loop then repeats while Y0.x_2.a returns true.
                        if (!observer.b) {
                            observer.b = true
                            try {
                                val scopes = observer.g as Q0.e_2
                                val content = scopes.a
                                val count = scopes.c
                                for (index in 0 until count) {
                                    val scope = content[index] as Y0.w_2
                                    val changed = scope.g
                                    val onChanged = scope.a
                                    val elements = changed.b
                                    val metadata = changed.a
                                    val lastGroup = metadata.size - 2
                                    // Walks the set's occupied slots group by group.
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slots = metadata[group]
                                            if ((slots.inv() shl 7 and slots and -9187201950435737472L) != -9187201950435737472L) {
                                                // Every group but the last covers 8 slots. For group
                                                // 0 with lastGroup 1, (0 - 1).inv() is 0, so 8 - 0 =
                                                // 8 slots are read. At group == lastGroup the
                                                // inversion is -1 and ushr 31 gives 1, so only 7
                                                // slots are read and the loop stops there.
                                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    // A low byte under 128 marks an occupied slot, whose
                                                    // element sits at index group·8 + slot; shifting
                                                    // right by 8 moves to the next slot's byte.
                                                    if ((slots and 0xffL) < 128L) {
                                                        onChanged.invoke(elements[(group shl 3) + slot])
                                                    }
                                                    slots = slots shr 8
                                                }
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // This runs once per scope, after all of that scope's elements
                                    // have reached onChanged.
                                    changed.b()
                                }
                            } finally {
                                observer.b = false
                            }
                        }
                    }
                } while (Y0.x_2.a(owner as Y0.x_2))
                Unit
            }
            else -> {
                // Builds a fresh Zc.o_2 and replaces each instance field of Zc.o_2 that holds a
                // Zc.n_2 in source with a new Zc.n_2 made from its a and copy. It then extends the
                // list from l() with two names, sets a, and wraps the copy in Zc.j.
                val source = (owner as Zc.j).a
                val copy = Zc.o_2()
                val declaredFields = Zc.o_2::class.java.declaredFields
                for (field in declaredFields) {
                    // Static fields are skipped.
                    if ((field.modifiers and 8) == 0) {
                        field.isAccessible = true
                        val property = field.get(source) as? Zc.n_2
                        if (property != null) {
                            field.name.startsWith("is")
                            kotlin.jvm.internal.q_2(
                                Zc.o_2::class,
                                field.name,
                                "get" + field.name.replaceFirstChar { it.uppercaseChar() },
                            )
                            field.set(copy, Zc.n_2(property.a, copy))
                        }
                    }
                }
                copy.f(copy.l().plus(listOf(arrayOf<FqName>(vc.m_2.p, vc.m_2.q))))
                copy.a = true
                Zc.j(copy)
            }
        }
    }
}

package app.ui3

import android.view.View
import app.chat.ViewDisposeTask
import app.chat.ui.ViewAttachListener
import app.model.DeliveredArtifactFile
import app.ui.AttachedViewHandler
import kotlin.jvm.internal.Ref

/**
 * Generic lambda carrying a kind tag and its captured values.
 */
class SwitchLambda private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val enabled: Boolean,
) : Function1<Any?, Any?> {

    /**
     * Kind 0 has no dedicated overload; every overload forwards to the private constructor, which
     * fixes the field order as kind, first, second, enabled.
     */
    constructor(kind: Int, second: Any?, first: String, enabled: Boolean) : this(kind, first, second, enabled)

    /**
     * This overload takes the kind last and passes each capture through unchanged.
     */
    constructor(first: Any?, second: Any?, enabled: Boolean, kind: Int) : this(kind, first, second, enabled)

    /**
     * This overload takes the enabled flag first; like the others, it fixes which capture lands in
     * first and which in second.
     */
    constructor(enabled: Boolean, first: Any?, second: Any?, kind: Int) : this(kind, first, second, enabled)

    /**
     * Each branch casts first, second and value to the types its kind expects, so pairing a kind
     * with other captures fails with ClassCastException at call time rather than at construction.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            15 -> {
                val onImduk = first as () -> Unit
                val gate = second as (DeliveredArtifactFile) -> Unit
                val record = value as DeliveredArtifactFile
                if (enabled) {
                    onImduk.invoke()
                    gate.invoke(record)
                }
                return Unit
            }
            else -> {
                val infoView = first as View
                val handle = second as AttachedViewHandler

                val attachState = Ref.ObjectRef<Any?>()
                val listener = ViewAttachListener(attachState, handle, enabled)
                infoView.addOnAttachStateChangeListener(listener)
                // A view that is already attached would never receive the attach callback, so it
                // is delivered here by hand.
                if (infoView.isAttachedToWindow) {
                    listener.onViewAttachedToWindow(infoView)
                }
                return ViewDisposeTask(infoView, 21, listener)
            }
        }
    }
}

/*
 * Moves an attachment's offset in response to emitted triples of offset, enabled flag and
 * processing flag. Each call reads the shared positioned flag. Until that flag is set, the offset
 * snaps into place and the ready state turns true. After that, the offset animates over 200 ms
 * only while attachments are both enabled and processing, and snaps otherwise.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref

class ComposerAttachmentAnimation(
    private val hasPositioned: Ref.BooleanRef,
    private val offsetAnimatable: Animatable<Dp, AnimationVector1D>,
    private val isReady: MutableState<Boolean>
) : suspend (Triple<Any?, Any?, Any?>) -> Unit {
    // The form ComposerStateCollector2 builds, under its names.
    @Suppress("UNCHECKED_CAST")
    constructor(previousIsMeasured: Ref.BooleanRef, options: Animatable<Dp, AnimationVector1D>, stateFlow: androidx.compose.runtime.State<Any?>) :
        this(previousIsMeasured, options, stateFlow as MutableState<Boolean>)

    override suspend operator fun invoke(value: Triple<Any?, Any?, Any?>) {
        val offset = value.first as Dp
        val attachmentEnabled = value.second as Boolean
        val attachmentProcessing = value.third as Boolean

        if (!hasPositioned.element) {
            offsetAnimatable.snapTo(offset)
            // This flag stays false while the offset equals 80.dp, so the next emission takes this
            // branch again. For example, an offset of 80.dp leaves it false, while 60.dp sets it.
            hasPositioned.element = offset != 80.dp
            isReady.value = true
        } else if (attachmentEnabled && attachmentProcessing) {
            offsetAnimatable.animateTo(offset, tween(200))
        } else {
            offsetAnimatable.snapTo(offset)
        }
    }
}

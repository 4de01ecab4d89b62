// Codes of ClickHandler (app/push/ClickHandler.kt) that no file constructs (R8 merged these click listeners of the
// recovery and feedback screens; their views take listeners of their own); moved here line for line, out of the build
// (listed in repeats.txt). Code 7 (an action, WindowListener's) stays, and codes 5 and 6 (a callback invoked) are back in
// the class, built by nothing.
package app.push

import android.view.View
import androidx.media3.common.MediaItem
import app.media.base.PairingStatus
import app.media.player.PlayerSession
import app.media.tracks.MediaBuilder
import app.media.tracks.MediaBuilderImpl

class ClickHandlerUncalled(val type: Int, val target: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            4 -> {
                val startCallback = target as StartCallback
                startCallback.g()
                // Only these two view ids start anything; any other id runs g() alone.
                if (view?.id == 2131427517) {
                    startCallback.r.start()
                } else if (view?.id == 2131427516) {
                    startCallback.s.start()
                }
            }
            3 -> {
                val dialogFragment = (target as DeviceStateRepository).f
                val mediaPlayer = dialogFragment.p1
                if (mediaPlayer != null) {
                    val mPCDialogFragment = mediaPlayer as PairingStatus
                    // When p1 is null or T0(29) is false nothing is submitted and the dialog stays
                    // open.
                    if (mPCDialogFragment.T0(29)) {
                        val mediaitem: MediaItem = (dialogFragment.p1 as PlayerSession).A1()
                        val mediaplayer2 = dialogFragment.p1
                        val MediaItemBuilder = mediaitem as MediaBuilder
                        val builder: MediaBuilderImpl = MediaBuilderImpl(MediaItemBuilder)
                        builder.b(3)
                        builder.d()
                        builder.f()
                        builder.h()
                        val mediaitem2: MediaItem = builder.a()
                        (mediaplayer2 as PlayerSession).N1(mediaitem2)
                        dialogFragment.r.dismiss()
                    }
                }
            }
            2 -> {
                val runtimeHolder = target as RuntimeState
                val parent = runtimeHolder.w
                // This local shadows the type property for the rest of the branch.
                var type = -1
                if (runtimeHolder.r != null) {
                    val recyclerView2 = runtimeHolder.q
                    if (recyclerView2 != null) {
                        val adapter = recyclerView2.adapter
                        if (adapter != null) {
                            // type stays -1 unless r is the same adapter object the list holds now
                            // and D returns a position; -1 or any position above 1 falls through
                            // to dismiss.
                            val ViewHolderPosition = runtimeHolder.q!!.D(runtimeHolder)
                            if (ViewHolderPosition != -1 && runtimeHolder.r === adapter) {
                                type = ViewHolderPosition
                            }
                        }
                    }
                }
                val holderView = parent.G
                if (type == 0) {
                    parent.e(parent.n, holderView)
                } else if (type == 1) {
                    parent.e(parent.p, holderView)
                } else {
                    parent.r.dismiss()
                }
            }
            1 -> {
                val dialogFragment = (target as DeviceStateRepository).f
                val mediaPlayer = dialogFragment.p1
                if (mediaPlayer != null) {
                    val mPCDialogFragment = mediaPlayer as PairingStatus
                    if (mPCDialogFragment!!.T0(29)) {
                        val mediaitem: MediaItem = (dialogFragment.p1 as PlayerSession).A1()
                        val mediaplayer2 = dialogFragment.p1
                        val MediaItemBuilder = mediaitem as MediaBuilder
                        val builder: MediaBuilderImpl = MediaBuilderImpl(MediaItemBuilder)
                        builder.b(1)
                        builder.i(1, false)
                        val mediaitem2: MediaItem = builder.a()
                        (mediaplayer2 as PlayerSession).N1(mediaitem2)
                        // Slot 1 of m.d is overwritten only after the new item has been passed to
                        // N1, and before dismiss.
                        val pcDialogState = dialogFragment.m
                        val buttonCancelText =
                            dialogFragment.resources.getString(2131887077)
                        pcDialogState.d[1] = buttonCancelText
                        dialogFragment.r.dismiss()
                    }
                }
            }
            0 -> {
                val holder = target as BenefitsCallback
                // Each click passes the negation of q1 to o.
                holder.o(!holder.q1)
            }
            else -> Unit
        }
    }
}

/*
 * Routes one flow of values into a RealtimeVoiceSession and picks the handler by the mode fixed at
 * construction: caption lists, microphone PCM chunks, realtime events or playback generations.
 * Each emit casts the value to the type its mode expects, so pairing a mode with the wrong flow
 * fails with ClassCastException. Handlers that can suspend return the suspension marker unchanged
 * so the collecting flow waits. Any other result becomes Unit.
 */
package app.voice4;

import app.audio.PcmChunk;
import app.audio.PlaybackGeneration;
import app.realtime.RealtimeEvent;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.util.List;
import kotlin.Unit;

public final class CollectorAdapter implements FlowCollector {
    public final int mode;
    public final RealtimeVoiceSession owner;

    public CollectorAdapter(RealtimeVoiceSession overlayOwner, int mode) {
        this.mode = mode;
        this.owner = overlayOwner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object outcome;
        switch (this.mode) {
            // Caption lists are reconciled synchronously, so this branch never suspends.
            case 0: {
                List list = (List) value;
                RealtimeVoiceSession overlayOwner = this.owner;
                // static read kept from the original; the value is unused
                List retryDelays = RealtimeVoiceSession.RETRY_DELAYS_MS;
                overlayOwner.reconcileCaptions(list);
                return Unit.INSTANCE;
            }
            case 1:
                outcome = RealtimeVoiceSession.pushMicLevel(this.owner, (PcmChunk) value, continuation);
                if (outcome != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    outcome = Unit.INSTANCE;
                }
                return outcome;
            case 2:
                outcome = RealtimeVoiceSession.handleRealtimeEvent(this.owner, (RealtimeEvent) value, continuation);
                if (outcome != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    outcome = Unit.INSTANCE;
                }
                return outcome;
            // Any mode other than 0, 1 or 2 lands here, and a null generation is rejected with
            // NoWhenBranchMatchedException.
            default: {
                PlaybackGeneration playbackGeneration = (PlaybackGeneration) value;
                Unit unit = Unit.INSTANCE;
                if (playbackGeneration == null) {
                    throw new NoWhenBranchMatchedException();
                }
                if (!this.owner.sessionClosed) {
                    long generation = playbackGeneration.generation;
                    RealtimeVoiceSession overlayOwner = this.owner;
                    // Only the current generation counts: with owner.playbackGeneration at 7, a
                    // value for 6 is ignored as stale, and nothing happens once the session is
                    // closed.
                    if (generation == overlayOwner.playbackGeneration) {
                        overlayOwner.onPlaybackSuppressed(generation);
                    }
                }
                return unit;
            }
        }
    }
}

/*
 * Holds the flows that publish screenshot events and capture state, each exposed through a
 * read-only view, plus the single file provider authority derived from the app's package name.
 */
package screenshot.detect;

import android.content.Context;

import kotlin.collections.SetsKt;

import java.util.Set;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ScreenshotEventTracker {
   public final MutableSharedFlow eventFlow;
   public final SharedFlow eventSender;
   public final MutableStateFlow capturingFlag;
   public final StateFlow capturingSender;
   public final MutableStateFlow latestEvent;
   public final Set authorities;
   public long lastEventMs;
   public long lastEmitMs;
   public long lastCheckMs;

   public ScreenshotEventTracker(Context context) {
      // For package a.b the one authority is a.b.conversation.fileprovider.
      this.authorities = SetsKt.setOf(context.getPackageName() + ".conversation.fileprovider");
      // No replay and one buffer slot with DROP_OLDEST, so emitting never suspends and a slow
      // collector sees only the newest pending event.
      this.eventFlow = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
      this.eventSender = FlowKt.asSharedFlow(this.eventFlow);
      this.capturingFlag = StateFlowKt.MutableStateFlow(false);
      this.capturingSender = FlowKt.asStateFlow(this.capturingFlag);
      this.latestEvent = StateFlowKt.MutableStateFlow((Object)null);
   }
}

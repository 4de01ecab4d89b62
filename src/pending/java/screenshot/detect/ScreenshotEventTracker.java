package screenshot.detect;

import android.content.Context;

import app.flow.CoroutineUtils;
import app.flow.FlowHolder;
import app.flow.StateHolder;
import kotlin.collections.SetsKt;

import java.util.Set;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ScreenshotEventTracker {
   public final MutableSharedFlow eventFlow;
   public final FlowHolder eventSender;
   public final MutableStateFlow capturingFlag;
   public final StateHolder capturingSender;
   public final MutableStateFlow latestEvent;
   public final Set authorities;
   public long lastEventMs;
   public long lastEmitMs;
   public long lastCheckMs;

   public ScreenshotEventTracker(Context context) {
      // Only this app's conversation file provider authority is held in the set.
      this.authorities = SetsKt.setOf(context.getPackageName() + ".conversation.fileprovider");
      this.eventFlow = CoroutineUtils.sharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
      this.eventSender = new FlowHolder(this.eventFlow);
      // Starts as not capturing and with no latest event until one is emitted.
      this.capturingFlag = CoroutineUtils.stateFlow(false);
      this.capturingSender = new StateHolder(this.capturingFlag);
      this.latestEvent = CoroutineUtils.stateFlow((Object)null);
   }
}

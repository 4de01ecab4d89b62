package screenshot.detect;

import android.content.Context;

import app.flow.CoroutineUtils;
import app.flow.FlowHolder;
import app.flow.StateHolder;
import app.support.AppUtils;

import java.util.Set;

public final class ScreenshotEventTracker {
   public final Ed.p0_2 eventFlow;
   public final FlowHolder eventSender;
   public final Ed.C0_2 capturingFlag;
   public final StateHolder capturingSender;
   public final Ed.C0_2 latestEvent;
   public final Set authorities;
   public long lastEventMs;
   public long lastEmitMs;
   public long lastCheckMs;

   public ScreenshotEventTracker(Context context) {
      // Only this app's conversation file provider authority is held in the set.
      this.authorities = AppUtils.singletonSet(context.getPackageName() + ".conversation.fileprovider");
      this.eventFlow = CoroutineUtils.sharedFlow(0, 1, Dd.a_2.DROP_OLDEST);
      this.eventSender = new FlowHolder(this.eventFlow);
      // Starts as not capturing and with no latest event until one is emitted.
      this.capturingFlag = CoroutineUtils.stateFlow(false);
      this.capturingSender = new StateHolder(this.capturingFlag);
      this.latestEvent = CoroutineUtils.stateFlow((Object)null);
   }
}

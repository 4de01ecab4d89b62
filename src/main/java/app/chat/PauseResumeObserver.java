/*
 * A lifecycle observer tied to one retained job and one session controller. Pause and stop events
 * cancel the job. A resume event opens the artifact list only when both boolean flags are set and
 * the access mode allows viewing. The flags and mode are fixed when the observer is built.
 */
package app.chat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.model.ArtifactAccessMode;

public final class PauseResumeObserver implements LifecycleEventObserver {
   public final RetainedJob job;
   public final boolean resumeEnabled;
   public final boolean resumeAllowed;
   public final ArtifactAccessMode source;
   public final SessionController viewModel;

   public PauseResumeObserver(RetainedJob job, boolean resumeEnabled, boolean resumeAllowed, ArtifactAccessMode source, SessionController viewModel) {
      this.job = job;
      this.resumeEnabled = resumeEnabled;
      this.resumeAllowed = resumeAllowed;
      this.source = source;
      this.viewModel = viewModel;
   }

   // Pause and stop cancel the job; resume may reopen the artifact list.
   @Override
   public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
      // Events other than pause, stop and resume, such as create or destroy, do nothing.
      if(event != Lifecycle.Event.ON_PAUSE && event != Lifecycle.Event.ON_STOP) {
         // Because of short-circuit evaluation, canView is called only when both flags are already
         // true.
         if(event == Lifecycle.Event.ON_RESUME && this.resumeEnabled && this.resumeAllowed && this.source.canView()) {
            this.viewModel.openArtifactList();
         }

         return;
      }

      // A pause followed by a stop calls cancel twice on the same job.
      this.job.cancel();
   }
}

/*
 * Voice recording state held in a Compose MutableState, so any composable that reads it recomposes
 * when it changes. Idle is the resting state. startRecording moves to Recording and bumps
 * sessionId, updateDrag switches between Recording and CancelArmed, and stopRecording moves
 * Recording to Finishing or drops CancelArmed back to Idle.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class RecordingStateMachine {
   public final MutableState state;

   /**
    * Incremented each time a recording starts, and reported through getSessionIdIfActive only
    * while the state is not Idle.
    */
   public long sessionId;

   public RecordingStateMachine() {
      MutableState initial = SnapshotStateKt.mutableStateOf(VoiceState.Idle, SnapshotStateKt.structuralEqualityPolicy());
      this.state = initial;
   }

   public final void reset() {
      MutableState holder = this.state;
      VoiceState idle = VoiceState.Idle;
      holder.setValue(idle);
   }

   public final VoiceState getState() {
      return (VoiceState)this.state.getValue();
   }

   public final Long getSessionIdIfActive() {
      Object id;
      if(this.isActive()) {
         id = Long.valueOf(this.sessionId);
      } else {
         id = null;
      }

      return (Long)id;
   }

   public final boolean isActive() {
      VoiceState current = this.getState();
      VoiceState idle = VoiceState.Idle;
      boolean active;
      if(current != idle) {
         active = true;
      } else {
         active = false;
      }

      return active;
   }

   /**
    * Refuses while already active; returns true only on a change from Idle to Recording.
    */
   public final boolean startRecording() {
      boolean started;
      if(this.isActive()) {
         started = false;
      } else {
         ++this.sessionId;
         ((MutableState)this.state).setValue(VoiceState.Recording);
         started = true;
      }

      return started;
   }

   public final boolean stopRecording() {
      VoiceState current = this.getState();
      switch(current) {
      case Recording:
         ((MutableState)this.state).setValue(VoiceState.Finishing);
         return true;
      case CancelArmed:
         this.reset();
         return false;
      default:
         return false;
      }
   }

   /**
    * Acts only in Recording or CancelArmed. With a threshold of 100, a drag of 120 arms cancel,
    * and dragging back to 80 restores Recording.
    */
   public final void updateDrag(float dragDistance, float cancelThreshold) {
      VoiceState current = this.getState();
      VoiceState next = VoiceState.Recording;
      if(current == next || this.getState() == VoiceState.CancelArmed) {
         if(dragDistance > cancelThreshold) {
            next = VoiceState.CancelArmed;
         }

         ((MutableState)this.state).setValue(next);
      }

   }
}

/*
 * Click handler that acts only when no run is in progress and input is not blocked. It records
 * whether the text input had focus, logs a model picker request and finishes the keyboard session.
 * It then calls the optional send, extra and requested callbacks in that order. The MutableState
 * fields are shared with the code that built the handler, so writes made here appear there on its
 * next read.
 */
package app.chat;

import kotlin.Unit;
public final class ComposerSendAction3 implements kotlin.jvm.functions.Function0 {
   public final boolean isRunning;
   public final boolean isBlocked;
   public final boolean canSend;
   public final kotlin.jvm.functions.Function0 sendAction;
   public final boolean hasExtraAction;
   public final kotlin.jvm.functions.Function0 extraAction;
   public final kotlin.jvm.functions.Function0 onRequested;
   public final androidx.compose.runtime.MutableState inputState;
   public final androidx.compose.runtime.MutableState focusFlag;
   public final androidx.compose.runtime.MutableState keyboardState;
   public final SessionComposerState composerState;
   public final androidx.compose.ui.focus.FocusManager modifierHolder;
   public final androidx.compose.ui.platform.SoftwareKeyboardController scrollState;

   public ComposerSendAction3(boolean isRunning, boolean isBlocked, boolean canSend, kotlin.jvm.functions.Function0 sendAction, boolean hasExtraAction, kotlin.jvm.functions.Function0 extraAction, kotlin.jvm.functions.Function0 onRequested, androidx.compose.runtime.MutableState inputState, androidx.compose.runtime.MutableState focusFlag, androidx.compose.runtime.MutableState keyboardState, SessionComposerState composerState, androidx.compose.ui.focus.FocusManager modifierHolder, androidx.compose.ui.platform.SoftwareKeyboardController scrollState) {
      this.isRunning = isRunning;
      this.isBlocked = isBlocked;
      this.canSend = canSend;
      this.sendAction = sendAction;
      this.hasExtraAction = hasExtraAction;
      this.extraAction = extraAction;
      this.onRequested = onRequested;
      this.inputState = inputState;
      this.focusFlag = focusFlag;
      this.keyboardState = keyboardState;
      this.composerState = composerState;
      this.modifierHolder = modifierHolder;
      this.scrollState = scrollState;
   }

   public final Object invoke() {
      // Both flags must be false for anything to happen; otherwise the handler returns Unit with
      // no state change, no log and no callbacks.
      if(!this.isRunning && !this.isBlocked) {
         boolean wasFocused = ((Boolean)this.inputState.getValue()).booleanValue();
         // Saves the input state's current value into focusFlag, so the value is kept after the
         // keyboard session is finished below.
         this.focusFlag.setValue(Boolean.valueOf(wasFocused));
         String message = app.core2.HashCombiner.buildLogMessage("composer_model_picker_requested previousInputFocused=", "message", (Boolean)this.inputState.getValue());
         if(!kotlin.text.StringsKt.startsWith((CharSequence)message, "technical_event ", false) && !kotlin.text.StringsKt.startsWith((CharSequence)message, "technical_telemetry ", false)) {
            // result of this prefix check is not used
            kotlin.text.StringsKt.startsWith((CharSequence)message, "telemetry stage=debug_upload_blocked ", false);
         }

         app.diagnostics.AppLogger.INSTANCE.log("Nimbus.App", message, (Throwable)null);
         // keyboardState is set to false before finishKeyboardSession runs, and the same state
         // object is passed into that call.
         this.keyboardState.setValue(false);
         ChatButtons.finishKeyboardSession(this.composerState, this.modifierHolder, this.scrollState, this.keyboardState);
         // sendAction runs only when canSend is true and the action is non-null; extraAction
         // follows the same rule with hasExtraAction, and onRequested runs whenever it is
         // non-null.
         if(this.canSend) {
            kotlin.jvm.functions.Function0 send = this.sendAction;
            if(send != null) {
               send.invoke();
            }
         }

         if(this.hasExtraAction) {
            kotlin.jvm.functions.Function0 extra = this.extraAction;
            if(extra != null) {
               extra.invoke();
            }
         }

         kotlin.jvm.functions.Function0 requested = this.onRequested;
         if(requested != null) {
            requested.invoke();
         }
      }

      return Unit.INSTANCE;
   }
}

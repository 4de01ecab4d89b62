package app.chat;

/**
 * Handles the model-picker request from the composer.
 */
public final class ComposerSendAction3 implements functions.ActionCallback {
   public final boolean isRunning;
   public final boolean isBlocked;
   public final boolean canSend;
   public final functions.ActionCallback sendAction;
   public final boolean hasExtraAction;
   public final functions.ActionCallback extraAction;
   public final functions.ActionCallback onRequested;
   public final runtime.MutableStateRef inputState;
   public final runtime.MutableStateRef focusFlag;
   public final runtime.MutableStateRef keyboardState;
   public final SessionComposerState composerState;
   public final focus.ModifierHolder modifierHolder;
   public final app.bridge.ComposerFocus scrollState;

   public ComposerSendAction3(boolean isRunning, boolean isBlocked, boolean canSend, functions.ActionCallback sendAction, boolean hasExtraAction, functions.ActionCallback extraAction, functions.ActionCallback onRequested, runtime.MutableStateRef inputState, runtime.MutableStateRef focusFlag, runtime.MutableStateRef keyboardState, SessionComposerState composerState, focus.ModifierHolder modifierHolder, app.bridge.ComposerFocus scrollState) {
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
      // Does nothing while running or blocked.
      if(!this.isRunning && !this.isBlocked) {
         boolean wasFocused = ((Boolean)this.inputState.getValue()).booleanValue();
         // Remembers input focus before the keyboard session ends, so it can be restored later.
         this.focusFlag.setValue(Boolean.valueOf(wasFocused));
         String message = app.core2.HashCombiner.joinValue("composer_model_picker_requested previousInputFocused=", "message", (Boolean)this.inputState.getValue());
         if(!text.StringUtils2.startsWith((CharSequence)message, "technical_event ", false) && !text.StringUtils2.startsWith((CharSequence)message, "technical_telemetry ", false)) {
            // result of this prefix check is not used
            text.StringUtils2.startsWith((CharSequence)message, "telemetry stage=debug_upload_blocked ", false);
         }

         app.diagnostics.AppLogger.delegate.log("Nimbus.App", message, (Throwable)null);
         // Keyboard state is cleared before finishKeyboardSession, which receives the same state.
         this.keyboardState.setValue(false);
         ChatButtons.finishKeyboardSession(this.composerState, this.modifierHolder, this.scrollState, this.keyboardState);
         // Send runs only when canSend is true and a callback exists; the extra action follows,
         // and onRequested always runs last.
         if(this.canSend) {
            functions.ActionCallback send = this.sendAction;
            if(send != null) {
               send.invoke();
            }
         }

         if(this.hasExtraAction) {
            functions.ActionCallback extra = this.extraAction;
            if(extra != null) {
               extra.invoke();
            }
         }

         functions.ActionCallback requested = this.onRequested;
         if(requested != null) {
            requested.invoke();
         }
      }

      return IconDefinitions.Unit.INSTANCE;
   }
}

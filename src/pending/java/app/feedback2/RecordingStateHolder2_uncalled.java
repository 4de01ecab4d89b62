// Moved line for line from RecordingStateHolder2.java (session 18): postAction, the only code of that class that
// names ConnectionContinuation and RecordingResult, which no file in this package declares. No file calls it (grep
// "postAction("); a finished recording is published through publish(RecordingAttachment). Kept in a comment, with no
// class header, so that this piece declares no class.
/*
    public static void postAction(ConnectionContinuation connectionContinuation) {
        // The active recording is cleared before the result is published, so observers never see
        // both at once.
        recordingState.setValue(null);
        RecordingResult result = new RecordingResult(connectionContinuation);
        MutableStateFlow flow = RecordingStateHolder2.pendingState;
        flow.getClass();
        // m(null, x) only sets the value when nothing is pending, so an earlier event is not
        // overwritten.
        flow.setValue(result);
    }
*/

package app.chat;

/**
 * What DispatchRunnable's default kind detaches once the screen that followed a
 * lifecycle is disposed (the observer is removed first). Only detach is called; no built class implements it yet (the
 * builder of that kind, ActionLambda2's kind 4 over the task list's view model, waits in its piece).
 */
public interface LifecycleHost {
    void detach();
}

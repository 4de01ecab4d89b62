/*
 * Callback that performs one of the actions numbered 0 to 28 on a session controller, chosen by
 * kind. The actions show a message, read, count or clear the cache map, and clear the interrupt
 * state. Others start the session or stop the stream, load older events or recover loading, close
 * a panel or the selection, flush or notify the queue, or interrupt the current turn. The rest
 * report state such as the session id, worker state or last index. Query results are returned as
 * the callback's value, and the other actions return Unit.
 */
package app.chat;

import app.model.ConversationThread;
import app.diagnostics.AppLogger;
import app.bridge.DispatchingFunctionReference;
import app.session3.ChatTurnController;
import app.session3.InterruptSendCoroutine;
import app.session3.PanelController;
import app.session3.SelectionController;
import app.session3.VoiceInputSession;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SessionActions2 implements Function0 {
    public final int kind;
    public final SessionController sessionController;

    public SessionActions2(SessionController sessionController, int kind) {
        this.kind = kind;
        this.sessionController = sessionController;
    }

    /** The view model this callback reads, under the name {@link SessionActions#getSession()} gives it. */
    public final SessionController getSession() {
        return this.sessionController;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                GestureTracker gestureTracker = this.sessionController.gestureTracker;
                // getString turns the resource id into text, which is passed to showMessage. Kinds
                // 0 and 1 differ only in the id.
                gestureTracker.showMessage.invoke(gestureTracker.getString.invoke(2131888213));
                return Unit.INSTANCE;
            }
            case 1: {
                GestureTracker gestureTracker = this.sessionController.gestureTracker;
                gestureTracker.showMessage.invoke(gestureTracker.getString.invoke(2131888208));
                return Unit.INSTANCE;
            }
            case 2:
                return this.sessionController.cacheMap.snapshot();
            case 3:
                this.sessionController.setInterruptState(null);
                return Unit.INSTANCE;
            case 4:
                this.sessionController.setInterruptState(null);
                return Unit.INSTANCE;
            case 5:
                this.sessionController.startSession();
                return Unit.INSTANCE;
            case 6:
                this.sessionController.stopStream();
                return Unit.INSTANCE;
            case 7:
                this.sessionController.loadOlderEvents();
                return Unit.INSTANCE;
            case 8:
                this.sessionController.recoverLoad();
                return Unit.INSTANCE;
            case 9:
                this.sessionController.notifyQueueChanged(false);
                return Unit.INSTANCE;
            case 10:
                this.sessionController.loadOlderEvents();
                return Unit.INSTANCE;
            case 11: {
                SessionController controller = this.sessionController;
                // An open panel takes priority: the panel is closed and the selection is left
                // alone. If hasOpenPanel is true but getOpenPanel returns null, nothing happens.
                // With no open panel, the selection is deactivated and its target is cleared.
                if (controller.hasOpenPanel()) {
                    PanelController panel = controller.getOpenPanel();
                    if (panel != null) {
                        panel.close();
                    }
                } else {
                    SelectionController selection = controller.selection;
                    selection.setActive(false);
                    selection.setTarget(null);
                }
                return Unit.INSTANCE;
            }
            case 12:
                this.sessionController.flushQueue();
                return Unit.INSTANCE;
            case 13: {
                ChatTurnController chatTurnController = this.sessionController.connectionRepository;
                ConversationThread session = chatTurnController.currentSession();
                DispatchingFunctionReference analytics = chatTurnController.analytics;
                // The interrupt proceeds only when there is a current session, no interrupt is in
                // progress, nothing is streaming, and onSendEnabled returns true. A missing
                // session or an interrupt in progress exits silently. The streaming and idle cases
                // log their reason with the session id.
                if (session != null) {
                    String sessionId = session.getThreadId();
                    if (!chatTurnController.isInterrupting()) {
                        if (chatTurnController.isStreaming()) {
                            AppLogger.INSTANCE.infoSend("interrupt skip(send_in_flight) sid=" + sessionId);
                        } else if (!(Boolean) chatTurnController.onSendEnabled.invoke()) {
                            AppLogger.INSTANCE.infoSend("interrupt skip(idle) sid=" + sessionId);
                        } else {
                            // The three analytics events are sent in this order before the
                            // interrupt coroutine is launched on the controller's scope. launch
                            // returns at once, so this callback does not wait for the interrupt.
                            analytics.invoke("task_stop_tapped", MapsKt.mapOf(new Pair("task_id", sessionId)));
                            analytics.invoke("task_stop_confirmed", MapsKt.mapOf(new Pair("task_id", sessionId)));
                            analytics.invoke("key_action_performed", MapsKt.mapOf(new Pair("action_type", "stop")));
                            BuildersKt.launch(chatTurnController.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InterruptSendCoroutine(chatTurnController, session, false));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 14:
                return this.sessionController.needsContextRefresh();
            case 15:
                return this.sessionController.getCurrentSessionId();
            case 16:
                return this.sessionController.getWorkerState();
            case 17:
                return this.sessionController.artifactsEnabled();
            case 18:
                return this.sessionController.lastModelId;
            case 19:
                // Any result of autoScrollAllowed is discarded, and the callback returns Unit.
                SessionController.autoScrollAllowed(this.sessionController, 3);
                return Unit.INSTANCE;
            case 20:
                return this.sessionController.getActiveSession();
            case 21:
                this.sessionController.cacheMap.clear();
                return Unit.INSTANCE;
            case 22:
                return this.sessionController.cacheMap.count();
            case 23: {
                SessionController controller = this.sessionController;
                // canSend is checked first. When it is false, isIdle is not called and the result
                // is false.
                return controller.canSend() && controller.isIdle();
            }
            case 24:
                return this.sessionController.lastIndex;
            case 25: {
                ConversationThread session = this.sessionController.getActiveSession();
                // Null when there is no active session, otherwise that session's thread id.
                return session != null ? session.getThreadId() : null;
            }
            case 26:
                return this.sessionController.getActiveSession();
            case 27:
                return !this.sessionController.cacheMap.isEmpty();
            case 28:
                return this.sessionController.getSelectedFiles();
            // Any kind outside 0 to 28 returns lastIndex, the same value as kind 24.
            default:
                return this.sessionController.lastIndex;
        }
    }
}

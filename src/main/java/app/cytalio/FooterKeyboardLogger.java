/*
 * Logs each Boolean emitted by a footer keyboard flow as one info line through AppLogger, using a
 * single shared instance.
 */
package app.cytalio;

import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class FooterKeyboardLogger implements FlowCollector {

    public static final FooterKeyboardLogger instance = new FooterKeyboardLogger();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Unboxing makes a null emission throw NullPointerException, and a non-Boolean emission
        // throws ClassCastException.
        final boolean raised = ((Boolean) value).booleanValue();
        final String message = "qbot_composer event=footer_keyboard raised=" + raised + " layoutDriven=true";
        AppLogger.INSTANCE.infoState(message);
        return Unit.INSTANCE;
    }
}

/*
 * Keeps the manager, repository session and step for the static
 * QbotSettingsManager.refreshSettings while it is suspended. Resuming stores the result, sets the
 * label's sign bit and calls refreshSettings with owner, null, 0 and this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link QbotSettingsManager#refreshSettings}.
 */
public final class SettingsRefreshContinuation extends ContinuationImpl {

    public SettingsRefreshContinuation(QbotSettingsManager owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    public QbotSettingsManager manager;
    public QbotSettingsRepository session;
    public int step;
    public Object input;
    public int label;

    public final QbotSettingsManager owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return QbotSettingsManager.refreshSettings(owner, null, 0, this);
    }
}

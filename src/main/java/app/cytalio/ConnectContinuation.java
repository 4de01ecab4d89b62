/*
 * Carries resumption state for QbotConnector.connect: on resume it saves the outcome and re-enters
 * connect with a null first argument, leaving connect to read its progress here.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotControlProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {
    /**
     * repository and profile are never written in this class.
     */
    public QbotSettingsRepository repository;
    public QbotControlProfile profile;
    public Object result;
    public int labelBits;
    public final QbotConnector owner;

    public ConnectContinuation(QbotConnector owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.connect(null, this);
    }
}

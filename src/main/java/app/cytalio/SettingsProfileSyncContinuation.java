/*
 * Keeps syncControlProfile's manager, repository session, bot state, control profile, step and the
 * two long values startTime and elapsed across suspension. Resuming stores the result, sets the
 * label's sign bit and calls syncControlProfile with null, 0, null and this frame.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotControlProfile;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link QbotSettingsManager#syncControlProfile}.
 */
public final class SettingsProfileSyncContinuation extends ContinuationImpl {

    public SettingsProfileSyncContinuation(QbotSettingsManager owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    public QbotSettingsManager manager;
    public QbotSettingsRepository session;
    public WorkState bot;
    public QbotControlProfile profile;
    public int step;
    public long startTime;
    public long elapsed;
    public Object input;
    public int label;

    public final QbotSettingsManager owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return owner.syncControlProfile(null, 0, null, this);
    }
}

/*
 * A deferred call to app.bot.JsonUtil.syncDeferredSettings. It holds the session id, the enabled
 * flag, the modifier, an optional timestamp, the time range and a completion callback. The
 * composer can then run the call again with the same values.
 */
package app.cytalio;

public final class DeferredSettingsCall implements kotlin.jvm.functions.Function2 {
    public final String sessionId;
    public final boolean enabled;
    public final androidx.compose.ui.Modifier settings;
    public final Long timestamp;
    public final boolean flag;
    public final long startTime;
    public final long endTime;
    public final kotlin.jvm.functions.Function0 onDone;
    public final int mode;
    public final int count;

    public DeferredSettingsCall(final String sessionId, final boolean b, final androidx.compose.ui.Modifier settings, final Long timestamp, final boolean flag, final long startTime, final long endTime, final kotlin.jvm.functions.Function0 onDone, final int mode, final int count) {
        this.sessionId = sessionId;
        this.enabled = b;
        this.settings = settings;
        this.timestamp = timestamp;
        this.flag = flag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.onDone = onDone;
        this.mode = mode;
        this.count = count;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
        ((Number)o2).intValue();
        // mode is ORed with 0x1 before updateChangedFlags, so the lowest flag bit is always set.
        // count is passed on unchanged as the last argument. The Int argument given to invoke
        // plays no part. timestamp is a boxed Long and is passed as is, so it may be null.
        final int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.mode | 0x1);
        app.bot.JsonUtil.syncDeferredSettings(this.sessionId, this.enabled, this.settings, this.timestamp, this.flag, this.startTime, this.endTime, this.onDone, composer, updateChangedFlags, this.count);
        return kotlin.Unit.INSTANCE;
    }
}

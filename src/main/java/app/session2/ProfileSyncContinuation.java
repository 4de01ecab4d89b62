package app.session2;

import app.cache2.CachedConversationEventMetadata;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for the static ChatMonitor.syncProfile. It holds a SyncEntry, event metadata, item
 * lists, pages, several long values and an attempt count while the sync is suspended. Its fields
 * do not follow the layout of the other frames.
 */
public final class ProfileSyncContinuation extends ContinuationImpl {
    public Object cursor;
    public SyncEntry entry;
    public CachedConversationEventMetadata metadata;
    public boolean result;
    public List items;
    public Object state;
    public Object page;
    public Object current;
    public int progress;
    public long avatar;
    public long deadline;
    public Object email;
    public long timeout;
    public Object profile;
    public int attempt;
    public final ChatMonitor monitor;

    public ProfileSyncContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.monitor = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Here the resumed value goes into the Object field named state, and the sign bit goes
        // into the int field progress.
        this.state = obj;
        this.progress |= Integer.MIN_VALUE;
        return ChatMonitor.syncProfile(this.monitor, null, null, null, null, this);
    }
}

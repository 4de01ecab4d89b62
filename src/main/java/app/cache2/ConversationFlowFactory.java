package app.cache2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.entity.CacheEntry;
import app.cache.entity.CachedConversationThreadEntity;
import app.cache.entity.CachedLogicalProjectGroupEntity;
import app.cache.entity.CachedLogicalProjectMemberEntity;
import app.cache.entity.ConversationEventRecord;
import app.cache.entity.VmCachedPageEntity;
import app.cache.entity.VmContentChunkEntity;
import app.cache.entity.VmItemEntity;
import app.cache.entity.VmSessionEntity;

import com.alnevio.mobile.data.local.AlnevioDatabase;

/**
 * Room-style update adapter of the upserted cache tables, one table per variant: the update half of an upsert, run when
 * the insert of CacheUpsertAdapter meets a row with the same primary key. The SET part binds every column as the insert
 * does; the WHERE part binds the primary key after them.
 */
public final class ConversationFlowFactory extends EntityDeletionOrUpdateAdapter {

    // Selects the table: 0..3 the conversation tables, 4..8 the VM tables.
    public final int variant;

    // The insert adapter of the same table; its bindings fill the SET part.
    private final CacheUpsertAdapter columns;

    public ConversationFlowFactory(AlnevioDatabase db, int variant) {
        super(db);
        this.variant = variant;
        this.columns = new CacheUpsertAdapter(db, false, variant < 4 ? variant + 3 : variant + 9);
    }

    @Override
    public String createQuery() {
        String insert = columns.createQuery();
        String table = insert.substring(insert.indexOf('`'), insert.indexOf('`', insert.indexOf('`') + 1) + 1);
        String names = insert.substring(insert.indexOf('(') + 1, insert.indexOf(')'));
        return "UPDATE OR ABORT " + table + " SET " + names.replace("`,`", "` = ?,`") + " = ? WHERE " + keyColumns();
    }

    private String keyColumns() {
        switch (variant) {
            case 0: return "`id` = ?";
            case 1: return "`scopeKey` = ? AND `groupKey` = ?";
            case 2: return "`scopeKey` = ? AND `groupKey` = ? AND `threadId` = ?";
            case 3: return "`eventId` = ?";
            case 4: return "`namespace` = ? AND `sessionID` = ?";
            case 5: return "`namespace` = ? AND `sessionID` = ? AND `turnID` = ? AND `generation` = ?";
            case 6: return "`namespace` = ? AND `sessionID` = ? AND `turnID` = ? AND `generation` = ? AND `itemID` = ?";
            case 7: return "`namespace` = ? AND `sessionID` = ? AND `turnID` = ? AND `generation` = ? AND `pageKey` = ?";
            default: return "`namespace` = ? AND `sessionID` = ? AND `uuid` = ? AND `offset` = ?";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement st, Object entity) {
        columns.bind(st, entity);
        int n = columnCount();
        switch (variant) {
            case 0: {
                st.bindString(n + 1, ((CachedConversationThreadEntity) entity).id);
                break;
            }
            case 1: {
                CachedLogicalProjectGroupEntity e = (CachedLogicalProjectGroupEntity) entity;
                st.bindString(n + 1, e.scopeKey);
                st.bindString(n + 2, e.groupKey);
                break;
            }
            case 2: {
                CachedLogicalProjectMemberEntity e = (CachedLogicalProjectMemberEntity) entity;
                st.bindString(n + 1, e.scopeKey);
                st.bindString(n + 2, e.groupKey);
                st.bindString(n + 3, e.threadId);
                break;
            }
            case 3: {
                st.bindString(n + 1, ((ConversationEventRecord) entity).eventId);
                break;
            }
            case 4: {
                VmSessionEntity e = (VmSessionEntity) entity;
                st.bindString(n + 1, e.namespace);
                st.bindString(n + 2, e.sessionID);
                break;
            }
            case 5: {
                CacheEntry e = (CacheEntry) entity;
                st.bindString(n + 1, e.namespace);
                st.bindString(n + 2, e.sessionID);
                st.bindString(n + 3, e.turnID);
                st.bindLong(n + 4, e.generation);
                break;
            }
            case 6: {
                VmItemEntity e = (VmItemEntity) entity;
                st.bindString(n + 1, e.namespace);
                st.bindString(n + 2, e.sessionID);
                st.bindString(n + 3, e.turnID);
                st.bindLong(n + 4, e.generation);
                st.bindString(n + 5, e.itemID);
                break;
            }
            case 7: {
                VmCachedPageEntity e = (VmCachedPageEntity) entity;
                st.bindString(n + 1, e.namespace);
                st.bindString(n + 2, e.sessionID);
                st.bindString(n + 3, e.turnID);
                st.bindLong(n + 4, e.generation);
                st.bindString(n + 5, e.pageKey);
                break;
            }
            default: {
                VmContentChunkEntity e = (VmContentChunkEntity) entity;
                st.bindString(n + 1, e.namespace);
                st.bindString(n + 2, e.sessionID);
                st.bindString(n + 3, e.uuid);
                st.bindLong(n + 4, e.offset);
                break;
            }
        }
    }

    // Number of columns the SET part binds: one per column of the insert.
    private int columnCount() {
        String insert = columns.createQuery();
        String names = insert.substring(insert.indexOf('(') + 1, insert.indexOf(')'));
        return names.split(",").length;
    }
}

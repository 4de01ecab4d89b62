/*
 * Keeps one SQLite row per owner and bot key in no-backup storage, with payloads encrypted by a
 * codec scoped to owner followed by bot key. A null payload is stored as a row with NULL payload.
 * listBotKeys skips those rows, hasEmptyPayload reports them, and deleteOwnerPrefix removes both
 * kinds. Only schema version 1 exists, and any upgrade fails.
 */
package app.cytalio

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ProfileDatabase(context: Context) : SQLiteOpenHelper(
    context,
    context.noBackupFilesDir.resolve("qbot-profiles.db").path,
    null,
    1,
) {
    // Payloads are encoded with the owner and bot key joined as the scope.
    private val payloadCodec = DatabaseTimestamps.profileCodec()

    /**
     * Keys come back in rowid order, and rows with a NULL payload are left out.
     */
    fun listBotKeys(owner: String): List<String> =
        readableDatabase.rawQuery(
            "SELECT bot_key FROM qbot_profile WHERE owner = ? AND payload IS NOT NULL ORDER BY rowid",
            arrayOf(owner),
        ).use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.getString(0)) } }

    fun saveProfile(owner: String, botKey: String, payload: String?) {
        // The primary key on owner and bot_key makes a second save for the same pair overwrite the
        // row; insert failures throw instead of returning -1.
        writableDatabase.replaceOrThrow(
            "qbot_profile",
            null,
            ContentValues().apply {
                put("owner", owner)
                put("bot_key", botKey)
                // Scope is plain concatenation, for example owner "u1" and key "k" give "u1k"; a
                // null payload is written as SQL NULL without encryption.
                put("payload", payload?.let { payloadCodec.encryptString(it, owner + botKey) })
            },
        )
    }

    fun loadProfile(owner: String, botKey: String): CacheRow? =
        readableDatabase.rawQuery(
            "SELECT payload FROM qbot_profile WHERE owner = ? AND bot_key = ?",
            arrayOf(owner, botKey),
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // A stored NULL gives a CacheRow holding null without calling the codec; a missing
                // row gives null.
                CacheRow(cursor.getBlob(0)?.let { payloadCodec.decryptPayload(owner + botKey, it) })
            } else {
                null
            }
        }

    /**
     * False when no row exists; true only for an existing row whose payload is NULL.
     */
    fun hasEmptyPayload(owner: String, botKey: String): Boolean =
        readableDatabase.rawQuery(
            "SELECT payload IS NULL FROM qbot_profile WHERE owner = ? AND bot_key = ?",
            arrayOf(owner, botKey),
        ).use { cursor -> cursor.moveToFirst() && cursor.getInt(0) == 1 }

    /** Deletes the rows (profiles and deletion markers) of every owner key that starts with [prefix]. */
    fun deleteOwnerPrefix(prefix: String) {
        // The prefix is bound twice, once for each placeholder; for example, prefix "u1" deletes
        // rows of owners "u1" and "u12".
        writableDatabase.execSQL(
            "DELETE FROM qbot_profile WHERE substr(owner, 1, length(?)) = ?",
            arrayOf(prefix, prefix),
        )
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE qbot_profile(owner TEXT NOT NULL, bot_key TEXT NOT NULL, payload BLOB, PRIMARY KEY(owner, bot_key))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Opening a database file with an older version fails here.
        error("Unsupported QBot Profile schema")
    }
}

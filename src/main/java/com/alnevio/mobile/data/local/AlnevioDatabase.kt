/*
 * Declares the Room database over four entity tables and exposes three DAO accessors that Room
 * implements for the concrete database class it generates. A per-instance ThreadLocal holds a
 * transaction id, and the companion publishes a set of DatabaseMigration steps, each built from a
 * start version, an end version and a change index. @JvmField makes each step a plain static
 * field, so Java code reads it without a getter. The schema version is 36, and the newest step
 * here ends at 36.
 */
package com.alnevio.mobile.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.cache.entity.CachedConversationThreadEntity
import app.cache.entity.ConversationEventRecord
import app.cache.entity.VmSessionEntity
import app.cache2.ConversationDao
import app.cache2.DatabaseMigration
import app.cache2.MessageCacheDao
import app.cache2.MessageCacheItemEntity
import app.cache2.VmDao

/**
 * Raising version requires a migration step that ends at the new number, or an upgrade from an
 * older file has no path.
 */
@Database(
    entities = [CachedConversationThreadEntity::class, ConversationEventRecord::class, MessageCacheItemEntity::class, VmSessionEntity::class],
    version = 36
)
abstract class AlnevioDatabase : RoomDatabase() {
    /**
     * Abstract, so Room supplies the body; callers get DAOs only through these accessors.
     */
    abstract fun conversationDao(): ConversationDao
    abstract fun messageDao(): MessageCacheDao
    abstract fun sessionDao(): VmDao

    /** The transaction id the running thread is tagged with (ThreadLocalTransactionRunner's context element). */
    val suspendingTransactionId = ThreadLocal<Int>()

    companion object {
        // Arguments: start version, end version, and the index of the schema change to apply
        @JvmField val MIGRATION_30_31 = DatabaseMigration(30, 31, 20)
        @JvmField val MIGRATION_29_30 = DatabaseMigration(29, 30, 19)
        @JvmField val MIGRATION_32_33 = DatabaseMigration(32, 33, 21)
        @JvmField val MIGRATION_27_28 = DatabaseMigration(27, 28, 18)
        @JvmField val MIGRATION_26_27 = DatabaseMigration(26, 27, 17)
        @JvmField val MIGRATION_24_25 = DatabaseMigration(24, 25, 15)
        // The change index does not follow the version numbers: this step uses 22, while 10 to 11
        // uses 1 and 35 to 36 uses 28.
        @JvmField val MIGRATION_6_7 = DatabaseMigration(6, 7, 22)
        @JvmField val MIGRATION_7_8 = DatabaseMigration(7, 8, 23)
        @JvmField val MIGRATION_8_9 = DatabaseMigration(8, 9, 24)
        @JvmField val MIGRATION_9_10 = DatabaseMigration(9, 10, 25)
        @JvmField val MIGRATION_10_11 = DatabaseMigration(10, 11, 1)
        @JvmField val MIGRATION_11_12 = DatabaseMigration(11, 12, 2)
        @JvmField val MIGRATION_12_13 = DatabaseMigration(12, 13, 3)
        @JvmField val MIGRATION_13_14 = DatabaseMigration(13, 14, 4)
        @JvmField val MIGRATION_14_15 = DatabaseMigration(14, 15, 5)
        @JvmField val MIGRATION_15_16 = DatabaseMigration(15, 16, 6)
        @JvmField val MIGRATION_16_17 = DatabaseMigration(16, 17, 7)
        @JvmField val MIGRATION_17_18 = DatabaseMigration(17, 18, 8)
        @JvmField val MIGRATION_18_19 = DatabaseMigration(18, 19, 9)
        @JvmField val MIGRATION_19_20 = DatabaseMigration(19, 20, 10)
        @JvmField val MIGRATION_20_21 = DatabaseMigration(20, 21, 11)
        @JvmField val MIGRATION_21_22 = DatabaseMigration(21, 22, 12)
        @JvmField val MIGRATION_22_23 = DatabaseMigration(22, 23, 13)
        @JvmField val MIGRATION_25_26 = DatabaseMigration(25, 26, 16)
        @JvmField val MIGRATION_23_24 = DatabaseMigration(23, 24, 14)
        @JvmField val MIGRATION_34_35 = DatabaseMigration(34, 35, 27)
        @JvmField val MIGRATION_35_36 = DatabaseMigration(35, 36, 28)
    }
}

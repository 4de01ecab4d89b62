package app.cytalio

import app.diagnostics.EncryptedPrefsStore
import com.alnevio.mobile.features.qbot.QbotSavedAttachment
import com.alnevio.mobile.features.qbot.QbotSavedDraft
import java.io.File
import kotlinx.coroutines.runBlocking
import app.sellerel.AgentUiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QbotDraftSaveTest {
    @Test
    fun savedDraftKeepsACopyOfItsAttachmentInTheDraftDirectory() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val prefs = EncryptedPrefsStore(app)
        // Robolectric has no AndroidKeyStore, so the store reads plain preferences here.
        EncryptedPrefsStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(prefs, lazyOf(app.getSharedPreferences("t", 0)))
        val store = DraftStore(prefs, File(app.filesDir, "drafts"))
        val source = File(app.cacheDir, "photo.jpg").apply { writeText("jpeg") }
        val draftDir = File(app.filesDir, "draft-1")
        val draft = QbotSavedDraft(text = "hi", attachments = listOf(QbotSavedAttachment("a1", "content://photo", "key", path = source.path)))

        QbotDraftSaveCoroutine(store, "draft-1", draftDir).invoke(draft)

        val saved = store.lazyRegistry.value.fromJson(prefs.get("draft-1")!!)!!
        val copy = File(saved.attachments.single().path!!)
        assertEquals(draftDir.canonicalFile, copy.canonicalFile.parentFile)
        assertEquals("jpeg", copy.readText())
    }

    @Test
    fun deletingAnAccountRemovesOnlyItsDraftsAndItsFolder() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val prefs = EncryptedPrefsStore(app)
        EncryptedPrefsStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(prefs, lazyOf(app.getSharedPreferences("d", 0)))
        val store = DraftStore(prefs, File(app.filesDir, "drafts"))
        val gone = AgentUiUtils.buildScopedKey("qbot.draft.v1", "user-1")
        val kept = AgentUiUtils.buildScopedKey("qbot.draft.v1", "user-2")
        prefs.putCommit("$gone:bot-a", "{}")
        prefs.putCommit("$kept:bot-a", "{}")
        val folder = File(store.cacheDir, gone.substringAfter(':')).apply { mkdirs(); File(this, "a.jpg").writeText("x") }

        store.deleteAccount("user-1")

        assertEquals(setOf("$kept:bot-a"), prefs.keysWithPrefix("qbot.draft.v1:"))
        assertFalse(folder.exists())
    }
}

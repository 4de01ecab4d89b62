package app.settings

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The language saved in an earlier run (the app_language store) is read at start through the
 * CallbackRouter kind 10: Settings' Language row shows it.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class SavedLanguageFromStartTest {
    @Test
    fun theLanguageSavedInAnEarlierRunIsAppliedAtStart() {
        val app = RuntimeEnvironment.getApplication()
        // An earlier run's pick: CHINESE under the app_language store's key, the store released before the app starts.
        val job = Job()
        val store = PreferenceDataStoreFactory.create(scope = CoroutineScope(job + Dispatchers.IO)) { app.preferencesDataStoreFile("app_language") }
        runBlocking {
            store.edit { it[stringPreferencesKey("app_language")] = "zh" }
            job.cancelAndJoin()
        }
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.awaitShown("button \"Language CHINESE\"")
    }
}

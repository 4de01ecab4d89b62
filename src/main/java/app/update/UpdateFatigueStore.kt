package app.update

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/** Update notification fatigue tracking DataStore —— Internal用于 [UpdateFatigueManager]。 */
val Context.updateFatigueDataStore by preferencesDataStore("update_fatigue_prefs")

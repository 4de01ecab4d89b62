package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The user's preferences file, read through [dataStore] (keys are scoped per account by the callers).
 */
class UserPreferencesStore(val dataStore: DataStore<Preferences>)

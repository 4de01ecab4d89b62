package app.diagnostics

import android.content.Context
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager

/**
 * Makes the AEAD that seals the key-value cache's payloads (CacheStore's lazy store): an AES-256-GCM
 * keyset kept in the app's preferences, itself encrypted by a master key in the Android keystore.
 * The keyset is generated on first use and read back afterwards.
 */
class SecurePreferencesInitializer(private val context: Context) : () -> Aead {
    override fun invoke(): Aead {
        AeadConfig.register()
        return AndroidKeysetManager.Builder()
            .withSharedPref(context, "key_value_cache_keyset", "key_value_cache_keys")
            .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
            .withMasterKeyUri("android-keystore://key_value_cache_master_key")
            .build()
            .keysetHandle
            .getPrimitive(Aead::class.java)
    }
}

package app.session2

import app.auth3.PrivacyConsentGateway
import com.alnevio.mobile.AlnevioApplication

/** 隐私协议同意门控：管理隐私政策同意标记的读写与启动任务触发。*/
class PrivacyConsentGate(internal val gateway: PrivacyConsentGateway) {
    fun ensureConsent() {
        val context = gateway.context
        // If consent is already recorded, nothing is written and startup is not triggered again.
        if ((context.applicationContext ?: context).getSharedPreferences("alnevio_privacy", 0).getBoolean("privacy_consented", false)) return
        /* 获取 AlnevioApplication 实例。*/
        val application = context.applicationContext as? AlnevioApplication ?: return
        (context.applicationContext ?: context).getSharedPreferences("alnevio_privacy", 0).edit().putBoolean("privacy_consented", true).apply()
        val scheduler = application.startupScheduler
        // The started flag keeps startup from running twice when consent is given more than once.
        if (scheduler.started) return
        scheduler.started = true
        scheduler.runTasks(application, true)
    }

    /** Whether the user has agreed to the privacy policy (the flag ensureConsent records). */
    fun hasConsented(): Boolean = gateway.allowsPrivacySensitiveNetwork()
}

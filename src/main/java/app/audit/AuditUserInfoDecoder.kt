package app.audit

import com.alnevio.mobile.app.audit.AuditUserInfoResponse
import com.squareup.moshi.Moshi

//region Audit network
/** Decodes the /api/v1/userinfo body that the audit policy refresh falls back on; null for a JSON null. */
internal fun String.decodeAuditUserInfo(moshi: Moshi): AuditUserInfoResponse? =
    moshi.adapter(AuditUserInfoResponse::class.java).fromJson(this)
//endregion

package app.benefits

object ReferralInfo {
    /** The referral code without surrounding blanks and without any character but ASCII letters and digits. */
    fun cleanRef(code: String): String = code.trim().filter { it in 'A'..'Z' || it in 'a'..'z' || it in '0'..'9' }
}

/*
 * Singleton banner message for an unavailable captcha; equality is by type, and the hash code is a
 * fixed constant to match.
 */
package app.auth2;

public final class CaptchaUnavailable extends BannerMessage {
    public static final CaptchaUnavailable INSTANCE = new CaptchaUnavailable(10);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof CaptchaUnavailable;
    }

    @Override
    public final int hashCode() {
        return 740031769;
    }

    @Override
    public final String toString() {
        return "CaptchaUnavailable";
    }

    /**
     * The code is not stored.
     */
    public CaptchaUnavailable(int code) {
        super();
    }
}

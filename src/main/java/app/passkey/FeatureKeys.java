package app.passkey;

import com.google.android.gms.common.Feature;

/**
 * 通行密钥相关的功能常量
 */
public abstract class FeatureKeys {

    /**
     * 平台验证器可用性
     */
    public static final Feature platformAuthenticator = new Feature(
        "is_user_verifying_platform_authenticator_available",
        1L
    );

    /**
     * 指定凭据的平台验证器可用性
     */
    public static final Feature platformAuthenticatorForCredential = new Feature(
        "is_user_verifying_platform_authenticator_available_for_credential",
        1L
    );
}

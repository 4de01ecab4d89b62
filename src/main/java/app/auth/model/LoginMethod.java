/*
 * Nine login methods; unlike AuthProvider, enterprise sign-in is split into SAML and OIDC, and
 * email is named email_password.
 */
package app.auth.model;

public enum LoginMethod {
    GOOGLE("google"),
    GITHUB("github"),
    EMAIL_PASSWORD("email_password"),
    ENTERPRISE_SAML("enterprise_saml"),
    ENTERPRISE_OIDC("enterprise_oidc"),
    SMS_PHONE("sms_phone"),
    SIM_PHONE("sim_phone"),
    ACCOUNT_PASSWORD("account_password"),
    ALIYUN_RAM("aliyun_ram");

    public final String value;

    LoginMethod(String value) {
        this.value = value;
    }
}

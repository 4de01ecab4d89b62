/*
 * Lists eight sign-in providers, each carrying a lowercase string value that matches its constant
 * name.
 */
package app.auth.model;

public enum AuthProvider {
    GOOGLE("google"),
    GITHUB("github"),
    EMAIL("email"),
    ENTERPRISE("enterprise"),
    SMS_PHONE("sms_phone"),
    SIM_PHONE("sim_phone"),
    ACCOUNT_PASSWORD("account_password"),
    ALIYUN_RAM("aliyun_ram");

    public final String value;

    AuthProvider(String value) {
        this.value = value;
    }
}

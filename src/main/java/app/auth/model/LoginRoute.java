/*
 * Three login route outcomes, each with a lowercase string value matching its constant name.
 */
package app.auth.model;

public enum LoginRoute {
    DIRECT("direct"),
    CHECK_SUCCESS("check_success"),
    CHECK_FAILED_FALLBACK("check_failed_fallback");

    public final String value;

    LoginRoute(String value) {
        this.value = value;
    }
}

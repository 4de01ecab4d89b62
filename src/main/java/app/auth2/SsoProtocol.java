package app.auth2;

// Supported SSO protocol types
public enum SsoProtocol {
    /**
     * Supported single sign-on protocols.
     */
    SAML,
    OIDC
}

package app.model;

/**
 * Deployment source.
 */
public enum DeploymentProfile {
    /** Official default deployment. */
    OFFICIAL_DEFAULT,
    /** VPC deployment. */
    VPC
}

/*
 * Two-constant enum, REMOTE then QAS_CLOUD, with no extra fields or methods.
 */
package app.model;

public enum DeploymentTarget {
    REMOTE,
    QAS_CLOUD
}

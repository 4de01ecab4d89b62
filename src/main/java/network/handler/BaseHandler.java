/*
 * Abstract base that implements Handler2 without adding members.
 */
package network.handler;

public abstract class BaseHandler implements Handler2 {
}

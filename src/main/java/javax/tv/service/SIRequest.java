package javax.tv.service;

/**
 * A request for service information, handed back by the call that asked for it.
 */
public interface SIRequest {
}

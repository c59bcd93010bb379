package javax.tv.service;

/**
 * Service information that an SIRequestor receives.
 */
public interface SIRetrievable {
}

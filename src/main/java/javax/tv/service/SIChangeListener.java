package javax.tv.service;

import java.util.EventListener;

/**
 * The base of the listeners to changes of the service information.
 */
public interface SIChangeListener extends EventListener {
}

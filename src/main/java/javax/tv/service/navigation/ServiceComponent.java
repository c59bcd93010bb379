package javax.tv.service.navigation;

import javax.tv.service.SIElement;

/**
 * A part of a service that is presented. On a Blu-ray disc it is the play item of a playlist that
 * the title presents, named by its locator.
 */
public interface ServiceComponent extends SIElement {
}

package org.havi.ui;

/**
 * The base of the HAVi widgets that present content. Only navigable ones may take the focus.
 */
public class HVisible extends HComponent {
}

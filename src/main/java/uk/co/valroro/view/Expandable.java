/*
 * Reports a component's expanded or collapsed state as two separate queries.
 */
package uk.co.valroro.view;

public interface Expandable {
	boolean isExpanded();
	boolean isCollapsed();
}

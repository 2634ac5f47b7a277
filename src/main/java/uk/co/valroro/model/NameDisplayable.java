/*
 * Joins Displayable and IdName into one type and adds no members.
 */
package uk.co.valroro.model;

public abstract interface NameDisplayable extends Displayable, IdName {}

/*
 * Declares an empty type with no fields or methods.
 */
package uk.co.valroro.api.response;

public class ReportWrapper {
}

/*
 * Declares an empty response type with no fields or methods.
 */
package uk.co.valroro.api.response;

public class CreateAvatarResponse {
}

/*
 * Contract for an uploaded item: gives its post media type and modifies a HasMedia object.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.request.HasMedia;
import uk.co.valroro.application.analytics.PostAnalytics;

public interface UploadedAttachment {

  public PostAnalytics.PostType getMediaType();

  public void modify(HasMedia hasMedia);
}

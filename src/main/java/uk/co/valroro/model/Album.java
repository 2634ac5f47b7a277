/*
 * Plain holder for an album's cover image URL and title.
 */
package uk.co.valroro.model;

public class Album {

    public String coverImageUrl;
    public String title;
}

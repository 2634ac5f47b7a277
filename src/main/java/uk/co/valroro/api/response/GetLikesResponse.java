/*
 * Holds a list of Likeable entries. The list starts empty, so getLikes returns an empty list
 * rather than null when nothing replaces it.
 */
package uk.co.valroro.api.response;

import java.util.ArrayList;
import java.util.List;

public class GetLikesResponse {
    List<Likeable> likes = new ArrayList<>();

    public List<Likeable> getLikes() {
        return likes;
    }
}

/*
 * A ModelDatabase that holds Post values collected as Posts, with an added discipleApi field.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.Posts;

public class PostDatabase extends ModelDatabase<Post, Posts> {

    protected DiscipleApi discipleApi;

}

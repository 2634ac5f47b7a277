/*
 * A page of posts with its pagination metadata. removeNulls deletes null entries in place through
 * the iterator, which avoids a ConcurrentModificationException.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Posts extends ModelList<Post> implements WithMeta {

    private List<Post> posts = new ArrayList<>();
    private MetaPagination meta;

    @Override
    public List<Post> getList() {
        return posts;
    }

    @Override
    public MetaPagination getMeta() {
        return meta;
    }

    public void removeNulls() {
        for (Iterator<Post> i = posts.iterator(); i.hasNext(); ) {
            if (i.next() == null) {
                i.remove();
            }
        }
    }
}

/*
 * Holds one page of comments with its pagination metadata and can drop the comments that are not
 * ready.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Comments extends ModelList<Comment> implements WithMeta {

	private List<Comment> comments = new ArrayList<>();
	private MetaPagination meta;

	@Override
	public MetaPagination getMeta() {
		return meta;
	}

	@Override
	public List<Comment> getList() {
		return comments;
	}

	public void removeNotReadyItems() {
		if (comments != null && comments.size() > 0) {
			// Removing through the iterator avoids the ConcurrentModificationException a removal
			// inside a for-each loop would throw; a null or empty list is left as it is.
			for (Iterator<Comment> iterator = comments.iterator(); iterator.hasNext(); ) {
				Comment comment = iterator.next();
				if (!comment.isReady()) {
					iterator.remove();
				}
			}
		}
	}
}

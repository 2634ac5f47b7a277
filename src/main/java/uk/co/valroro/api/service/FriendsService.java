/*
 * Loads one page of the friends list through DiscipleApi and keeps the response's pagination
 * metadata, which later requests use to pick the page and to check whether more exist. remove and
 * add change the value returned by getCachedValue(null) and then emit it again through subject, so
 * observers see local edits without a new request.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.FriendItem;
import uk.co.valroro.model.Friends;

public class FriendsService extends UncachedService<Friends, Void> {

    protected DiscipleApi discipleApi;

    protected FriendsService() {}

    @Override
    protected Friends doWork(Void request) {
        // getPage() sends an empty string until some response has supplied pagination metadata.
        Friends friends = discipleApi.getFriends(getPage(), getPerPage());
        // The stored meta is what getPage() and hasNextPage() read on the next call.
        setMetaPagination(friends.getMeta());
        return friends;
    }

    public void remove(long userId) {
        Friends friends = getCachedValue(null);
        // With nothing cached there is nothing to edit, so the method returns and nothing is
        // emitted.
        if(friends == null) return;
        int index = 0;
        // Only the first matching id is removed. For example, with ids [5, 9, 12] and userId 9,
        // index 1 is removed and [5, 12] is left. The loop breaks right after the removal, so
        // iteration never continues over the changed list.
        for (FriendItem item : friends) {
            if(item.getId() == userId) {
                friends.remove(index);
                break;
            }
            index++;
        }
        // The value is emitted even when no id matched, so observers receive an update either way.
        subject.onNext(getCachedValue(null));
    }

    public void add(FriendItem friendItem) {
        Friends friends = getCachedValue(null);
        if(friends == null) return;
        friends.add(friendItem);
        subject.onNext(getCachedValue(null));
    }

    private String getPage() {
        return getMetaPagination() == null ? "" : getMetaPagination().getPage();
    }

    @Override
    public boolean hasNextPage() {
        // If the last page reported more results, the answer is true; otherwise the superclass
        // decides.
        if (getMetaPagination() != null && getMetaPagination().hasMore()) return true;
        return super.hasNextPage();
    }

    private String getPerPage() {
        return "";
    }
}

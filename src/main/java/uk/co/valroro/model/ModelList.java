/*
 * Base for model lists whose items live in a list supplied by the subclass through getList, adding
 * null-safe access, optional sorting and a change hook. add, insertAtStart, addAll and clear call
 * changed before they modify the list. addAll re-sorts with getComparator when a subclass returns
 * one, while add and insertAtStart keep the position they insert at. Most other methods pass
 * straight through to the same live list.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import uk.co.valroro.logging.DebugLog;

public abstract class ModelList<T> implements Iterable<T> {
    public int size() {
        return getList().size();
    }

    @Override
    public Iterator<T> iterator() {
        return getList().iterator();
    }

    public T get(int position) {
        // Returns null instead of throwing when the position is out of range or the list is null.
        return getList() == null || position >= size() || position < 0 ? null : getList().get(position);
    }

    public abstract List<T> getList();

    public boolean add(T object) {
        changed();
        return getList().add(object);
    }

    public void insertAtStart(T object) {
        changed();
        DebugLog.logError(object);
        getList().add(0, object);
    }

    public List<T> copyOf() {
        return new ArrayList<T>(getList());
    }

    /**
     * Sorts the whole list after adding, so new items land in comparator order rather than at the
     * end.
     */
    public boolean addAll(Collection<? extends T> collection) {
        DebugLog.logPair(size(), collection.size());
        changed();
        boolean result = this.getList().addAll(collection);
        final Comparator<T> comparator = getComparator();
        if (comparator != null) {
            Collections.sort(this.getList(), comparator);
        }
        return result;
    }

    public void remove(T object) {
        this.getList().remove(object);
    }

    public boolean addAll(ModelList<? extends T> collection) {
        return addAll(collection.getList());
    }

    public void clear() {
        DebugLog.logEmpty();
        changed();
        this.getList().clear();
    }

    @Override
    public String toString() {
        final String firstId;
        if (size() > 0) {
            final T t = get(0);
            firstId = t instanceof WithId ? String.valueOf(((WithId) t).getId()) : "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append("{");
        sb.append("size=").append(size()).append(", ");
        sb.append("[");
        for (T t : this) {
            if (t instanceof WithId) {
                sb.append(((WithId) t).getId()).append(",");
            }
        }
        sb.append("]").append('}');

        return sb.toString();
    }

    public boolean contains(T o) {
        return asList().contains(o);
    }

    public boolean isEmpty() {
        return getList().isEmpty();
    }

    /**
     * Returns the live backing list, not a copy; use copyOf for a snapshot.
     */
    public List<T> asList() {
        return getList();
    }

    public void remove(int position) {
        this.getList().remove(position);
    }

    /**
     * Returns the items of this list that the other list does not contain, in this list's order.
     * Matching uses equals, so for Message a matching id is enough, and the cost grows with the
     * product of both sizes.
     */
    public List<T> getAddedComparedTo(ModelList<T> to) {
        List<T> diff = new ArrayList<T>();
        for (T t : this) {
            if (!to.contains(t)) {
                diff.add(t);
            }
        }
        return diff;
    }

    /**
     * Finds the stored element equal to the argument and puts the argument in its place, such as
     * an updated Message with the same id. Returns its index, or -1 with no change when it is
     * absent.
     */
    public int replace(T messagePrevious) {
        final List<T> list = getList();
        int index = list.indexOf(messagePrevious);
        if (index >= 0) {
            getList().set(index, messagePrevious);
        }
        return index;
    }

    /**
     * Empty hook for subclasses, run before each add, insertAtStart, addAll and clear.
     */
    protected void changed() {
    }

    protected Comparator<T> getComparator() {
        return null;
    }

    public void reverse() {
        Collections.reverse(this.getList());
    }
}

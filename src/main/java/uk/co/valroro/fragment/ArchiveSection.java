/*
 * Lists the six archive views; each constant is built with a null parent, so getParent returns
 * null for all six.
 */
package uk.co.valroro.fragment;

public enum ArchiveSection {
    FOLDERS(null),
    ALL_ITEMS(null),
    SINGLE_FOLDER(null),
    SINGLE_FOLDER_LISTVIEW(null),
    SEARCH(null),
    ARTICLE_LIST(null);

    public ArchiveSection getParent() {
        return parent;
    }

    private final ArchiveSection parent;

    private ArchiveSection(ArchiveSection parent) {
        this.parent = parent;
    }
}

/*
 * Model list of archive folders with pagination metadata and a parent item; the constructor copies
 * the given folders, and getList returns a read-only view of that copy.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArchiveFolders extends ModelList<ArchiveFolder> implements WithMeta {

    private MetaPagination meta;

    @Override
    public List<ArchiveFolder> getList() {
        return Collections.unmodifiableList(folders);
    }

    private final List<ArchiveFolder> folders = new ArrayList<>();
    private ArchiveItem parent;

    public ArchiveFolders(ArchiveItem parent, List<ArchiveFolder> folders) {
        this.parent = parent;
        this.folders.addAll(folders);
    }

    /**
     * This form leaves meta and parent null and the list empty.
     */
    public ArchiveFolders() {
    }

    @Override
    public MetaPagination getMeta() {
        return meta;
    }
}

/*
 * Holds one ArchiveItem folder, which ArchiveFolderService reads as the tagged root.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.ArchiveItem;

public class TaggedFolderResponse {
    public ArchiveItem getFolder() {
        return folder;
    }

    private ArchiveItem folder;
}

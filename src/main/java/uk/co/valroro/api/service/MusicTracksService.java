/*
 * Fetches the tracks of one album: doWork logs the album, asks DiscipleApi for that album's tracks
 * and copies them into a new ArchiveItems.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItems;

public class MusicTracksService extends BaseService<ArchiveItems, ArchiveItem> {

    protected DiscipleApi discipleApi;

    @SuppressWarnings("DesignForExtension")
    @Override
    protected ArchiveItems doWork(ArchiveItem album) {
        DebugLog.logError(album);
        ArchiveItems items = new ArchiveItems();
        // The album's id is sent as text, so album must be non-null; each call returns its own
        // freshly filled list.
        items.addAll(discipleApi.getMusicTracks(String.valueOf(album.getId())));
        return items;
    }

}

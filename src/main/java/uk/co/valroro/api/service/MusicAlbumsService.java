/*
 * Fetches music albums of one AlbumType from discipleApi. isolate keeps one injected service per
 * album type in a static map under a lock. It creates and injects the service through the
 * application component on first request, then returns the same object afterwards.
 */
package uk.co.valroro.api.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.AlbumType;
import uk.co.valroro.model.ArchiveItems;

public class MusicAlbumsService extends BaseService<ArchiveItems, Object> {

  private static final Map<AlbumType, MusicAlbumsService> isolatedServices = new HashMap<>();

  protected DiscipleApi discipleApi;
  private AlbumType albumType;

  public MusicAlbumsService() {
    this(null);
  }

  public MusicAlbumsService(AlbumType albumType) {
    super();
    this.albumType = albumType;
  }

  @Override
  protected ArchiveItems doWork(Object nothing) {
    // Requires a non-null albumType; the no-argument constructor leaves it null.
    return discipleApi.getMusicAlbums(albumType.getServerName());
  }

  public MusicAlbumsService isolate(Context context, AlbumType albumType) {
    // Locking the shared map keeps two threads from both creating a service for the same type.
    synchronized(isolatedServices) {
      MusicAlbumsService newInstance = isolatedServices.get(albumType);
      if (newInstance == null) {
        newInstance = new MusicAlbumsService(albumType);
        DiscipleApplication.from(context).getAppComponent().inject(newInstance);
        isolatedServices.put(albumType, newInstance);
      }
      return newInstance;
    }
  }
}

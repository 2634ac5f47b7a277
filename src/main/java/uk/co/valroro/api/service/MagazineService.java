/*
 * Fetches magazine posts: doWork ignores its Void argument and returns
 * discipleApi.retrieveMagazinePosts() directly; the injected context field is not read here.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.MagazineResponse;

public class MagazineService extends UncachedService<MagazineResponse, Void> {

  protected DiscipleApi discipleApi;
  protected Application context;

  protected MagazineService() {
    super();
  }

  @Override
  protected MagazineResponse doWork(Void aVoid) {
    return discipleApi.retrieveMagazinePosts();
  }
}

/*
 * Dagger members injector that writes a DiscipleApi from its provider into an
 * AttachMediaPresenter's discipleApi field, one get() per injectMembers call; create wraps a
 * provider in a new injector.
 */
package uk.co.valroro.presenter;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class DiscipleApiPresenterInjector implements MembersInjector<AttachMediaPresenter> {
    private final Provider<DiscipleApi> discipleApi;

    public DiscipleApiPresenterInjector(Provider<DiscipleApi> discipleApi) {
        assert discipleApi != null;
        this.discipleApi = discipleApi;
    }

    @Override
    public void injectMembers(AttachMediaPresenter instance) {
        // A null instance fails fast, before the provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.discipleApi = discipleApi.get();
    }

    public static MembersInjector<AttachMediaPresenter> create(Provider<DiscipleApi> discipleApi) {
        return new DiscipleApiPresenterInjector(discipleApi);
    }
}

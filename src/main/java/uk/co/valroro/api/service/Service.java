/*
 * The service contract: update() feeds in parameters, and results and Retrofit errors arrive as
 * Observables.
 */
package uk.co.valroro.api.service;

import retrofit.RetrofitError;

import rx.Observable;

public interface Service<T, P> {
    void update(P params);
    Observable<T> asObservable();
    Observable<RetrofitError> errorObservable();
}

/*
 * Completes a CreatePostService after construction by first running the injector for its
 * UncachedService superclass and then setting its API client from a provider; create is the static
 * entry point that wires the two together.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreatePostRequest;
import uk.co.valroro.api.response.CreatePostResponse;

public final class CreatePostService_MembersInjector implements MembersInjector<CreatePostService> {

    private final MembersInjector<UncachedService<CreatePostResponse, CreatePostRequest>> supertypeInjector;
    private final Provider<DiscipleApi> discipleApiProvider;

    public CreatePostService_MembersInjector(
            MembersInjector<UncachedService<CreatePostResponse, CreatePostRequest>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider
    ) {
        this.supertypeInjector = supertypeInjector;
        this.discipleApiProvider = discipleApiProvider;
    }

    @Override
    public void injectMembers(CreatePostService instance) {
        // Null targets are rejected with a NullPointerException before the superclass injector or
        // the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        supertypeInjector.injectMembers(instance);

        // The provider is asked once per injection, so each service gets whatever the provider
        // returns at that moment.
        instance.discipleApi = discipleApiProvider.get();
    }

    public static MembersInjector<CreatePostService> create(
            MembersInjector<UncachedService<CreatePostResponse, CreatePostRequest>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider
    ) {
        return new CreatePostService_MembersInjector(supertypeInjector, discipleApiProvider);
    }
}

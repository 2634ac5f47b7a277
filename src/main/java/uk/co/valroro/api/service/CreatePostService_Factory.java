/*
 * Builds CreatePostService instances for the dependency graph. Each get call constructs a new
 * service with its no-argument constructor and hands it to the stored members injector, so callers
 * receive an object whose API field is already set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreatePostService_Factory implements Factory<CreatePostService> {
    private final MembersInjector<CreatePostService> membersInjector;

    public CreatePostService_Factory(MembersInjector<CreatePostService> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public CreatePostService get() {
        CreatePostService instance = new CreatePostService();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<CreatePostService> create(
            MembersInjector<CreatePostService> membersInjector) {
        return new CreatePostService_Factory(membersInjector);
    }
}

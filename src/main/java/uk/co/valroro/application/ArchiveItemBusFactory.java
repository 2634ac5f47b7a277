/*
 * Dagger factory written as a single-value enum; get and create both build a new ArchiveItemBus on
 * each call, so no instance is shared.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

public enum ArchiveItemBusFactory implements Factory<ArchiveItemBus> {

    INSTANCE;

    @Override
    public ArchiveItemBus get() {
        return create();
    }

    public ArchiveItemBus create() {
        return new ArchiveItemBus();
    }

    public static Factory<ArchiveItemBus> createFactory() {
        return INSTANCE;
    }
    
}

package uk.co.valroro.ui.base;

import dagger.internal.Factory;

/**
 * Factory that creates a new {@link ActivityResultRouter} on each request.
 */
public enum SingletonFactory implements Factory {

    /** The single factory instance. */
    INSTANCE;

    /**
     * Despite the enum's name, every call returns a new router instead of a shared one.
     */
    @Override
    public Object get() {

        return create();
    }

    public ActivityResultRouter create() {
        return new ActivityResultRouter();
    }

    /**
     * Returns the one enum constant, typed as a factory of routers.
     */
    public static Factory<ActivityResultRouter> getInstance() {
        return INSTANCE;
    }
}

// Stand-in for Play services' Api (com.google.android.gms.common.api), which no registry serves for the support-library era.
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built with; O is the type of its options. */
public final class Api<O> {

    final String name;

    public Api(String name) {
        this.name = name;
    }
}

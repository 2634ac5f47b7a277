// Stand-in for Play services' Scope (com.google.android.gms.common.api), which no registry serves for the support-library era.
package com.google.android.gms.common.api;

public final class Scope {

    final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}

// Stand-in for Firebase App Indexing's Indexable (com.google.firebase.appindexing), which no registry serves.
package com.google.firebase.appindexing;

public interface Indexable {
}

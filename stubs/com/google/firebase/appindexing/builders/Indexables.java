// Stand-in for Firebase App Indexing's Indexables (com.google.firebase.appindexing.builders), which no registry serves.
package com.google.firebase.appindexing.builders;

public final class Indexables {

    public static DigitalDocumentBuilder digitalDocumentBuilder() {
        return new DigitalDocumentBuilder();
    }
}

// Stand-in for Firebase App Indexing's DigitalDocumentBuilder (com.google.firebase.appindexing.builders), which no registry serves.
package com.google.firebase.appindexing.builders;

public class DigitalDocumentBuilder extends IndexableBuilder<DigitalDocumentBuilder> {

    DigitalDocumentBuilder() {
        super("DigitalDocument");
    }

    public DigitalDocumentBuilder setText(String text) {
        properties.put("text", text);
        return this;
    }
}

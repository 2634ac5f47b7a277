// Stand-in for Firebase App Indexing's IndexableBuilder (com.google.firebase.appindexing.builders), which no registry serves.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

import java.util.HashMap;
import java.util.Map;

public class IndexableBuilder<T extends IndexableBuilder<?>> {

    final Map<String, String> properties = new HashMap<>();

    IndexableBuilder(String type) {
        properties.put("type", type);
    }

    @SuppressWarnings("unchecked")
    public T setName(String name) {
        properties.put("name", name);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setUrl(String url) {
        properties.put("url", url);
        return (T) this;
    }

    /**
     * Builds without checks, while Firebase's build() throws when the name or URL was not set.
     */
    public Indexable build() {
        final Map<String, String> values = new HashMap<>(properties);
        return new Indexable() {
            @Override
            public String toString() {
                return values.toString();
            }
        };
    }
}

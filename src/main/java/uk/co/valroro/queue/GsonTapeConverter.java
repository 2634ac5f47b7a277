/*
 * Lets a Tape file queue store objects as JSON with Gson. from parses one entry's bytes into the
 * given class, and toStream writes an object as JSON to the queue's stream.
 */
package uk.co.valroro.queue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class GsonTapeConverter<T> implements com.squareup.tape.FileObjectQueue.Converter<T> {
    private final com.google.gson.Gson gson;
    private final Class<T> type;

    public GsonTapeConverter(com.google.gson.Gson gson, Class<T> type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T from(final byte[] bytes) {
        // No charset is given, so the platform default is used, the same one OutputStreamWriter
        // uses in toStream; written and read bytes therefore match.
        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(bytes));
        return gson.fromJson(reader, type);
    }

    @Override
    public void toStream(final T object, final OutputStream bytes)
            throws IOException {
        Writer writer = new OutputStreamWriter(bytes);
        gson.toJson(object, writer);
        // Closing flushes the writer's buffered characters into the stream; without it the stored
        // entry could be cut short.
        writer.close();
    }
}

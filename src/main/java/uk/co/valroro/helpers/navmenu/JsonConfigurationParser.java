/*
 * getData opens configuration.json from the assets as UTF-8 and lets gson build a
 * JsonConfiguration from it; gson must be set before the first call.
 */
package uk.co.valroro.helpers.navmenu;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the JSON configuration bundled in the app's assets.
 */
public class JsonConfigurationParser {

    public static final String CONFIGURATION_ASSET = "configuration.json";

    public Gson gson;

    public JsonConfiguration getData(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIGURATION_ASSET), "UTF-8")) {
            return gson.fromJson(reader, JsonConfiguration.class);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked error, while malformed JSON
            // throws from Gson without being wrapped.
            throw new IllegalStateException("Cannot read " + CONFIGURATION_ASSET, e);
        }
    }
}

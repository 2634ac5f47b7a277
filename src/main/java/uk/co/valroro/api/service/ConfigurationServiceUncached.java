/*
 * Supplies the app Configuration. doWork fetches it from the API and saves it through the Context,
 * falling back to the saved copy when that fails. getLatestConfiguration reads the saved copy once
 * and keeps it in a field.
 */
package uk.co.valroro.api.service;

import android.content.Context;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.logging.DebugLog;

public class ConfigurationServiceUncached extends UncachedService<Configuration, Void> {

    protected DiscipleApi discipleApi;
    private Context context;
    private Configuration configuration;

    public ConfigurationServiceUncached(Context context, DiscipleApi discipleApi) {
        this.context = context;
        this.discipleApi = discipleApi;
    }

    /**
     * Loads only on the first call. doWork uses a local variable that shadows this field, so later
     * calls keep returning the first loaded object.
     */
    public Configuration getLatestConfiguration(){
        if(configuration == null) {
            configuration = Configuration.load(context);
        }
        return configuration;
    }

    @Override
    protected Configuration doWork(Void input) {
        Configuration configuration = null;
        try{
            configuration = discipleApi.getConfiguration();
            configuration.save(context);
        } catch (Exception e) {
            DebugLog.countCalls("Error fetching configuration");
            if(configuration == null){
                configuration = Configuration.load(context);
            }
        }
        return configuration;
    }
}

/*
 * A BaseService whose doWork ignores its Response parameter and returns the result of
 * discipleApi.completeOnboarding(0).
 */
package uk.co.valroro.api.service;

import android.app.Application;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public class CompleteOnboardingService extends BaseService<Object, Response>
{
    protected DiscipleApi discipleApi;
    protected Application context;

    @Override
    protected Object doWork(Response param)
    {
        return discipleApi.completeOnboarding(0);
    }

}

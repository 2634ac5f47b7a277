package uk.co.valroro.api

import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.POST
import retrofit.http.Query
import retrofit.http.QueryMap

interface DiscipleAnalyticsApi {

    /**
     * Options, when given, go out as further query values.
     */
    @POST("/api/v1/analytics_events")
    fun sendEvent(@Query("event_type") eventType: String,
                  @Query("resource_type") resourceType: String,
                  @Query("resource_id") resourceId: String,
                  @QueryMap options: Map<String, String>?,
                  @Body dummy: Any): Response
}

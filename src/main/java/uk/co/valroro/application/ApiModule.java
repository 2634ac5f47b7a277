/*
 * Wires up the app's HTTP stack and JSON handling, then exposes Retrofit API interfaces and plain
 * service objects. A call through an API built on provideRestAdapter first has
 * AuthHeaderInterceptor add the secret headers. It then passes through TokenRefreshClient,
 * DelegatingClient and OkClient into the OkHttpClient, whose application interceptor chooses
 * between cache and network and turns failures into a 503, while LoggingInterceptor runs on the
 * network side. Replies are decoded by TimingConverter wrapped around a GsonConverter that uses
 * buildGson's adapters. The refresh-session API gets its own adapter outside that chain.
 */
package uk.co.valroro.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.joda.time.DateTime;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okio.BufferedSource;
import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

import uk.co.valroro.api.DiscipleAnalyticsApi;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.DiscipleHubotChatApi;
import uk.co.valroro.api.DisciplePollApi;
import uk.co.valroro.api.DiscipleRefreshSessionApi;
import uk.co.valroro.api.EmailConfirmationApi;
import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.StickersApi;
import uk.co.valroro.api.response.UnreadPostCounts;
import uk.co.valroro.api.service.ArchiveSearchService;
import uk.co.valroro.api.service.AvatarUploadService;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.DiscipleAnalyticsService;
import uk.co.valroro.api.service.GetMailingListService;
import uk.co.valroro.api.service.GoogleRegisterService;
import uk.co.valroro.api.service.GoogleSignInService;
import uk.co.valroro.api.service.RegisterAnonymousUserService;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.api.service.StickersService;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.helpers.AppPreferences;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItems;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.HashtagSearchItem;
import uk.co.valroro.model.HashtagSearchResponse;
import uk.co.valroro.model.ImageVersion;
import uk.co.valroro.model.ImageVersions;
import uk.co.valroro.model.MetaPagination;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class ApiModule {

    GcmRegistrar provideSessionHolder(Application application, DiscipleApi discipleApi) {
        return new GcmRegistrar(application, discipleApi);
    }

    /**
     * Starts from the server named in the build's string resource; a non-empty preferenceServer
     * replaces it and the override is logged. The result is a fixed Retrofit endpoint, so the base
     * URL stays the same for the life of any adapter built on it.
     */
    Endpoint provideEndpoint(Application application) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(application);
        final String buildServer = application.getString(R.string.disciple_server);
        final String preferenceServer = "";
        String endpointServer = buildServer;
        if (!TextUtils.isEmpty(preferenceServer)) {
            endpointServer = preferenceServer;
            DebugLog.logTag("override: " + endpointServer);
        }
        return Endpoints.newFixedEndpoint(endpointServer);
    }

    /**
     * Gets a RestAdapter of its own, with a plain OkClient, no request interceptor and no logging.
     * provideClient takes this API as an argument, so building it on the provided Client would
     * make the client depend on itself.
     */
    DiscipleRefreshSessionApi provideRefreshSessionApi(Endpoint endpoint, OkHttpClient httpClient, Converter converter) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new OkClient(httpClient))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(converter)
                .build()
                .create(DiscipleRefreshSessionApi.class);
    }

    /**
     * Every API interface below is created from the same RestAdapter, so they all share the
     * endpoint, the secret headers, the token-refresh client chain and the converter.
     */
    DiscipleApi provideDiscipleApi(RestAdapter adapter) {
        return adapter.create(DiscipleApi.class);
    }

    DiscipleHubotChatApi provideHubotChatApi(RestAdapter adapter) {
        return adapter.create(DiscipleHubotChatApi.class);
    }


    DisciplePollApi providePollApi(RestAdapter adapter) {
        return adapter.create(DisciplePollApi.class);
    }

    StickersApi provideStickersApi(RestAdapter adapter) {
        return adapter.create(StickersApi.class);
    }

    PurserApi providePurserApi(RestAdapter adapter) {
        return adapter.create(PurserApi.class);
    }

    EmailConfirmationApi provideEmailConfirmationApi(RestAdapter adapter) {
        return adapter.create(EmailConfirmationApi.class);
    }

    DiscipleAnalyticsApi provideAnalyticsApi(RestAdapter adapter) {
        return adapter.create(DiscipleAnalyticsApi.class);
    }

    RestAdapter provideRestAdapter(Endpoint endpoint, AuthHeaderInterceptor authHeaderInterceptor, Client client, Converter converter) {
        return createRestAdapterBuilder(endpoint, authHeaderInterceptor, client, converter)
                .build();
    }

    /**
     * Returns the builder before build so a caller can still change settings; provideRestAdapter
     * builds it unchanged.
     */
    RestAdapter.Builder createRestAdapterBuilder(Endpoint endpoint, AuthHeaderInterceptor authHeaderInterceptor, Client client, Converter converter) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(client)
                .setRequestInterceptor(authHeaderInterceptor)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new RestAdapter.Log() {
                    // FULL logging prints each header as its own line, so dropping lines that
                    // start with X-Secret covers both X-Secret and X-Secret-Id; every other line
                    // goes to DebugLog.
                    @Override
                    public void log(String message) {
                        // authentication headers are kept out of the log
                        if (message != null && message.startsWith("X-Secret")) {
                            return;
                        }
                        DebugLog.logTag(message);
                    }
                })
                .setConverter(converter);
    }

    /**
     * Retrofit is handed the TimingConverter, which holds the GsonConverter built on the Gson from
     * buildGson.
     */
    Converter provideConverter(Gson gson) {
        Converter jsonConverter = new GsonConverter(gson);
        return new TimingConverter(jsonConverter);
    }

    public Gson provideGson(Application application) {
        return buildGson(application);
    }

    /**
     * LOWER_CASE_WITH_UNDERSCORES maps a Java field such as secretId to the JSON key secret_id.
     * The registered adapters replace Gson's defaults for exactly those types, including where
     * they appear nested inside other models decoded with this Gson.
     */
    public Gson buildGson(Application application) {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .registerTypeAdapter(DateTime.class, new DateTimeInOut())
                .registerTypeAdapter(ImageVersions.class, new ImageVersionsInOut())
                .registerTypeAdapter(ArchiveItems.class, new ArchiveItemsInOut())
                .registerTypeAdapter(UnreadPostCounts.class, new UnreadPostsCountsInOut())
                .registerTypeAdapter(HashtagSearchResponse.class, new HashtagSearchResponseInOut())
                .registerTypeAdapter(JsonConfiguration.class, new JsonConfigurationIN())
                .create();
    }


    /**
     * Wraps the OkClient in DelegatingClient and then TokenRefreshClient, so Retrofit calls
     * TokenRefreshClient first and the HTTP call reaches OkHttp last. TokenRefreshClient is given
     * the token provider and the refresh-session API from provideRefreshSessionApi.
     */
    Client provideClient(
            Provider<AuthenticationToken> authenticationTokenProvider,
            OkHttpClient httpClient,
            DiscipleRefreshSessionApi refreshSessionApi,
            Application application
    ) {
        Client client = new DelegatingClient(new OkClient(httpClient));
        client = new TokenRefreshClient(authenticationTokenProvider, client, refreshSessionApi, application);
        return client;
    }

    /**
     * Registers one application interceptor that chooses between cache and network. It also adds a
     * LoggingInterceptor as a network interceptor, which OkHttp runs only for requests that
     * actually go over the wire.
     */
    OkHttpClient provideOkHttpClient(final Application application, Cache cache) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setCache(cache);

        okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request;
                Response response = null;
                try {
                    // With no network connected, the request is rewritten to FORCE_CACHE. OkHttp
                    // then answers from the cache or, with nothing cached, with a 504 instead of
                    // trying the network.
                    if (!NetworkChecker.isAnyNetworkConnected(application)) {
                        DebugLog.logTag("offline - checking cache");
                        // if network is unavailable - force cache
                        request = chain.request().newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                        return chain.proceed(request);
                    } else {
                        // Sampling is stopped in the finally block so it ends even when proceed
                        // throws.
                        DeviceBandwidthSampler.getInstance().startSampling();

                        try {
                            // A false "not modified response" preference switches to FORCE_NETWORK
                            // and skips the cache. When the key is missing, the default true keeps
                            // the request as sent, so cached and conditional responses stay
                            // possible.
                            if (!AppPreferences.getPreferences(application).getBoolean("not modified response", true)) {
                                Request.Builder builder = chain.request().newBuilder();
                                builder.cacheControl(CacheControl.FORCE_NETWORK);
                                response = chain.proceed(builder.build());
                            } else {
                                response = chain.proceed(chain.request());
                            }
                        } finally {
                            DeviceBandwidthSampler.getInstance().stopSampling();
                        }
                        // Logs the URL plus whether a cached and a network response are present;
                        // true for both means a cached entry was revalidated over the network.
                        DebugLog.logTag(chain.request().urlString() + " " + (response.cacheResponse() != null) + " " + (response.networkResponse() != null));
                        DebugLog.logError(ConnectionClassManager.getInstance().getCurrentBandwidthQuality());
                        DebugLog.logTag(chain.request().urlString() + " " + (response.cacheResponse() != null) + " " + (response.networkResponse() != null));
                        return response;
                    }
                } catch (Throwable e) {
                    return buildOfflineResponse(chain, e, NetworkChecker.isAnyNetworkConnected(application));
                }
            }
        });

        okHttpClient.networkInterceptors().add(new LoggingInterceptor());

        // Read and connect timeouts are 30 seconds each; the write timeout keeps OkHttp's default.
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);

        return okHttpClient;
    }

    /**
     * Reports the throwable to Crashlytics only when a network is connected and it is not an
     * UnknownHostException, so plain offline and DNS failures are not reported. Callers receive an
     * HTTP/1.1 503 tied to the original request, whose message is the throwable's message and
     * whose body declares JSON with a length of zero.
     */
    private Response buildOfflineResponse(Interceptor.Chain chain, Throwable e, boolean isOfflineException) {
        if (e != null && !(e instanceof UnknownHostException) && isOfflineException)
            Crashlytics.logException(e);

        Response cacheResponse = new Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(503)
                .body(new ResponseBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/json");
                    }

                    @Override
                    public long contentLength() {
                        return 0;
                    }

                    @Override
                    public BufferedSource source() {
                        return null;
                    }
                })
                .message(e.getMessage())
                .build();
        return cacheResponse;
    }

    /**
     * Keeps up to 50 * 1024 * 1024 = 52,428,800 bytes in an http folder under the app cache
     * directory. If Cache construction throws, the error is counted through DebugLog and null is
     * returned, which provideOkHttpClient then passes to setCache.
     */
    Cache provideHttpCache(Application application) {
        File httpCacheDirectory = new File(application.getCacheDir(), "http");
        try {
            return new Cache(httpCacheDirectory, 50 * 1024 * 1024);
        } catch (Exception e) {
            DebugLog.countCalls("Exception creating cache: " + e.getMessage());
        }
        return null;
    }

    UserHelper provideUserHelper(Application application) {
        return new UserHelper(application);
    }

    ConfigurationServiceUncached provideConfigurationServiceUncached(Application application, DiscipleApi discipleApi) {
        return new ConfigurationServiceUncached(application, discipleApi);
    }

    AppEventsLogger provideAppEventsLogger(Context context) {
        return AppEventsLogger.newLogger(context);
    }

    /**
     * These providers build each service with its no-argument constructor on every call; nothing
     * from the graph is passed in.
     */
    DiscipleAnalyticsService provideAnalyticsService() {
        return new DiscipleAnalyticsService();
    }

    AvatarUploadService provideAvatarUploadService() {
        return new AvatarUploadService();
    }

    StickersService provideStickersService() {
        return new StickersService();
    }

    RegisterAnonymousUserService provideRegisterAnonymousUserService() {
        return new RegisterAnonymousUserService();
    }

    GetMailingListService provideGetMailingListService() {
        return new GetMailingListService();
    }

    /**
     * Both the account service and the startup service must be resolvable before the manager can
     * be built, since they are constructor arguments.
     */
    SubscriptionStatusManager provideSubscriptionStatusManager(Application application, UserAccountService userAccountService, StartupService startupService) {
        return new SubscriptionStatusManager(application, userAccountService, startupService);
    }

    GoogleSignInService provideGoogleSignInService() {
        return new GoogleSignInService();
    }

    GoogleRegisterService provideGoogleRegisterService() {
        return new GoogleRegisterService();
    }

    ArchiveSearchService provideArchiveSearchService() {
        return new ArchiveSearchService();
    }

    /**
     * Passes every execute call straight to the wrapped Client with the same request and returns
     * its response untouched; in provideClient it sits between TokenRefreshClient and OkClient.
     */
    public static class DelegatingClient implements Client {

        private final Client delegate;

        public DelegatingClient(Client delegate) {
            this.delegate = delegate;
        }

        @Override
        public retrofit.client.Response execute(retrofit.client.Request request) throws IOException {
            return delegate.execute(request);
        }
    }

    /**
     * tokenProvider is not set by the constructor and must be assigned before the first request,
     * because intercept calls get on it. When the provider yields null, the request goes out with
     * neither secret header.
     */
    public static class AuthHeaderInterceptor implements RequestInterceptor {

        Provider<AuthenticationToken> tokenProvider;

        public AuthHeaderInterceptor() {
        }

        @Override
        public void intercept(RequestFacade request) {
            AuthenticationToken token = tokenProvider.get();
            if (token != null) {
                request.addHeader("X-Secret-Id", token.getSecretId());
                request.addHeader("X-Secret", token.getSecret());
            }
        }
    }

    /**
     * Maps a JSON object keyed by version name to ImageVersions and back; for example {"thumb":
     * {...}, "large": {...}} becomes a map with keys thumb and large, each value decoded as an
     * ImageVersion.
     */
    public static class ImageVersionsInOut implements JsonDeserializer, JsonSerializer<ImageVersions> {

        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            return parseImageVersions(json, type, context);
        }

        @Override
        public JsonElement serialize(ImageVersions src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, ImageVersion> stringImageVersionEntry : src.getVersions().entrySet()) {
                object.add(stringImageVersionEntry.getKey(), context.serialize(stringImageVersionEntry.getValue()));
            }
            return object;
        }

        /**
         * Values go through the context so each ImageVersion is decoded with the same Gson
         * settings and adapters. A non-object input makes getAsJsonObject throw. The HashMap keeps
         * no key order, so serialize may write versions in a different order than they arrived.
         */
        public ImageVersions parseImageVersions(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            ImageVersions result = new ImageVersions();
            Map<String, ImageVersion> versions = new HashMap<>();
            JsonObject jsonObject = json.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet)
            {
                ImageVersion imageVersion = context.deserialize(entry.getValue(), ImageVersion.class);
                versions.put(entry.getKey(), imageVersion);
            }
            result.setVersions(versions);
            return result;
        }
    }

    public static class DateTimeInOut implements JsonDeserializer, JsonSerializer<DateTime> {

        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            return parseDateTime(json, type, context);
        }

        @Override
        public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes ISO text; the reader accepts this text as well as milliseconds.
            return new JsonPrimitive(src.toString());
        }

        /**
         * Text that is not an optional minus sign followed by digits is parsed by Joda as an ISO
         * string. Numbers and digit-only strings are read as epoch milliseconds, so both 1000 and
         * "1000" give one second after the epoch. Any failure, such as an object or unparsable
         * text, is logged, sent to Crashlytics, and replaced by the current time taken before
         * parsing.
         */
        public DateTime parseDateTime(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            DateTime now_utc = DateTime.now();
            try {
                JsonPrimitive primitive = json.getAsJsonPrimitive();
                if (primitive.isString() && !primitive.getAsString().matches("-?\\d+")) {
                    return new DateTime(primitive.getAsString());
                }
                long millis = primitive.getAsLong();
                return new DateTime(millis);
            } catch (Exception e) {
                DebugLog.logObject(e);
                Crashlytics.logException(e);
                return now_utc;
            }
        }
    }

    public static class HashtagSearchResponseInOut implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            return parseResponse(json, type, context);
        }

        /**
         * Treats the response as an object whose values are hashtag items. The keys are dropped,
         * and items are listed in the object's entry order; an empty object gives an empty list.
         */
        public HashtagSearchResponse parseResponse(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            List<HashtagSearchItem> list = new ArrayList<>();
            for (Map.Entry<String, JsonElement> objectEntry : jsonObject.entrySet()) {
                HashtagSearchItem hashtagSearchItem = context.deserialize(objectEntry.getValue(), HashtagSearchItem.class);
                list.add(hashtagSearchItem);
            }
            return new HashtagSearchResponse(list);
        }
    }

    public static class JsonConfigurationIN implements JsonDeserializer {


        public JsonConfigurationIN() {

        }

        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            return parseConfiguration(json, type, context);
        }

        /**
         * A separate plain Gson with the same naming policy maps the fields, because
         * context.deserialize for JsonConfiguration would come back into this adapter. That inner
         * Gson has none of buildGson's adapters, so nested fields use Gson defaults. A missing
         * registration_enabled key defaults to true. freeApplication is a camelCase key that the
         * underscore policy would look for as free_application, so it is copied by hand, and
         * {"freeApplication": true} sets it to true.
         */
        public JsonConfiguration parseConfiguration(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonConfiguration result = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().fromJson(json.getAsJsonObject(), JsonConfiguration.class);
            JsonObject o = json.getAsJsonObject();
            if (o != null) {
                JsonElement registration_enabled = o.get("registration_enabled");
                if (registration_enabled == null) {
                    result.setRegistrationEnabled(true);
                }
                JsonElement freeApplication = o.get("freeApplication");
                if (freeApplication != null) {
                    result.setFreeApplication(freeApplication.getAsBoolean());
                }
            }

            return result;
        }
    }

    public static class UnreadPostsCountsInOut implements JsonDeserializer, JsonSerializer<UnreadPostCounts> {

        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            return parseUnreadCounts(json, type, context);
        }

        @Override
        public JsonElement serialize(UnreadPostCounts src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, Integer> entry : src.getData().entrySet()) {
                object.add(entry.getKey(), context.serialize(entry.getValue()));
            }
            return object;
        }

        /**
         * Reads an object of key to count, so {"general": 3} gives general mapped to 3. Each value
         * must be readable with getAsInt, or parsing fails with an exception. serialize writes the
         * map back in the same shape.
         */
        public UnreadPostCounts parseUnreadCounts(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            UnreadPostCounts result = new UnreadPostCounts();
            Map<String, Integer> counts = new HashMap<>();
            JsonObject jsonObject = json.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                counts.put(entry.getKey(), entry.getValue().getAsInt());
            }
            result.setData(counts);
            return result;
        }
    }

    public static class ArchiveItemsInOut implements JsonDeserializer, JsonSerializer<ArchiveItems> {
        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            return parseArchiveItems(json, type, context);
        }

        @Override
        public JsonElement serialize(ArchiveItems src, Type typeOfSrc, JsonSerializationContext context) {
            return null;
        }

        /**
         * Reads items from just one array, checked in the order folders, files, albums, so when
         * several are present only folders is used; with none of them, the list is empty.
         * Pagination comes from the meta object; when meta is missing, getAsJsonObject yields null
         * and Gson's deserialize returns null for it.
         */
        public ArchiveItems parseArchiveItems(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            List<ArchiveItem> archiveItems = new ArrayList<>();
            JsonArray archiveItemArray = null;
            if (jsonObject.get("folders") != null) {
                archiveItemArray = jsonObject.getAsJsonArray("folders");
            }
            else if (jsonObject.get("files") != null) {
                archiveItemArray = jsonObject.getAsJsonArray("files");
            }
            else if (jsonObject.get("albums") != null) {
                archiveItemArray = jsonObject.getAsJsonArray("albums");
            }
            if (archiveItemArray != null) {
                for (JsonElement archiveItemValue : archiveItemArray) {
                    ArchiveItem resultArchiveItem = context.deserialize(archiveItemValue, ArchiveItem.class);
                    archiveItems.add(resultArchiveItem);
                }
            }
            MetaPagination metaPagination = context.deserialize(jsonObject.getAsJsonObject("meta"), MetaPagination.class);

            return new ArchiveItems(archiveItems, metaPagination);
        }
    }

    /**
     * Logs each request and response that reaches the network, with the time taken between them.
     * The duration is (t2 - t1) / 1E6 truncated to int, so 250,000,000 ns logs as 250ms. Request
     * headers are logged without the secret headers, and response headers are logged as they are.
     * setLogHeaders(false) replaces both with an empty string.
     */
    public static class LoggingInterceptor implements Interceptor {

        private boolean logHeaders = true;

        public void setLogHeaders(boolean logHeaders) {
            this.logHeaders = logHeaders;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            DebugLog.logTag(String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), logHeaders ? withoutSecrets(request.headers()) : ""));

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            DebugLog.logTag(String.format("Received %d response for %s in %dms%n%s",
                    response.code(), response.request().url(), (int) ((t2 - t1) / 1E6), logHeaders ? response.headers() : ""));

            return response;
        }

        // authentication headers are kept out of the log
        private static Headers withoutSecrets(Headers headers) {
            // Scrubs a copy made through newBuilder, so the request actually sent still carries
            // both secret headers.
            return headers.newBuilder().removeAll("X-Secret-Id").removeAll("X-Secret").build();
        }
    }
}

/*
 * Fetches a value of type T for a parameter P on a background scheduler and publishes it through
 * three subjects: results, a busy flag and RetrofitErrors, each observed on the Android main
 * thread. update and refresh record the current parameter and subscribe the shared result subject
 * to a worker. That worker first checks a five-entry LRU cache and otherwise calls the subclass's
 * doWork. Cache keys combine the parameter with the next-page link from the last MetaPagination
 * seen, so pagination state and cache lookups depend on each other. nextPage follows that link
 * through GenericRequestor and pushes each further page straight into the result subject.
 */
package uk.co.valroro.api.service;

import android.util.LruCache;

import com.crashlytics.android.Crashlytics;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.Converter;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.Subject;
import rx.schedulers.Schedulers;

import uk.co.valroro.api.GenericRequestor;
import uk.co.valroro.api.ResponseProcessor;
import uk.co.valroro.application.ErrorSubject;
import uk.co.valroro.debug.TimelineReporter;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.MetaPagination;
import uk.co.valroro.model.WithMeta;
import uk.co.valroro.network2.NetworkChecker;

/**
 * Класс описывающий методы сервиса.<p/>
 * Все сервисы имеют параметры которые могут менять результат их работы.<p/>
 * Все сервисы зависят от параметров и наменяют свои обсерваблы если пришел новый.<p/>
 */
public abstract class BaseService<T, P> implements Service<T,P>
{

    /**
     * Static, so one listener counts worker calls across every service; each worker subscription
     * increments it on entry and decrements it when the cached or fetched path ends.
     */
    public static IdlingListener idlingListener;

    protected NetworkChecker network;
    Converter converter;
    RestAdapter.Builder restAdapterBuilder;
    /**
     * Parameter of the newest update or refresh; handleNewValue drops any result fetched for a
     * different parameter.
     */
    private volatile P currentParams;

    public P getCurrentParams()
    {
        return currentParams;
    }

    /**
     * Реализация полученная значение объекта с сервера
     * @param param - текущее значение параметра
     * @return - полученный результат
     */
    abstract protected T doWork(P param);

    /**
     * Subject. Содержит актуальные данные.
     */
    protected Subject<T, T> subject = rx.subjects.PublishSubject.create();

    /**
     * Subject. Содержит признак выполнения запроса.
     */
    protected Subject<Boolean, Boolean> busy = rx.subjects.PublishSubject.create();

    /**
     * Subject. Содержит ошибку если в процессе выполнении что-то пошло не так.<p/>
     */
    protected Subject<RetrofitError, RetrofitError> error = rx.subjects.PublishSubject.create();


    /**
     * Guards writes to metaPagination and the reads in makeKey, hasNextPage and prepareNextPage,
     * so a cache key is built from one consistent pagination value.
     */
    private final Object paginationLock = new Object();

    /**
     * Processor applied to responses of the next pages.
     * @return processor capable of producing a complete response.
     */
    protected ResponseProcessor<T, ?> getResponseProcessor()
    {
        return IDENTITY_PROCESSOR;
    }

    /**
     * Class handed to GenericRequestor for parsing next pages; by default it is the same type that
     * getDataType resolves.
     */
    protected Class<?> getGsonClass() {
        return getDataType();
    }

    /**
     * Default processor returns the parsed page unchanged with an unchecked cast to T, so the
     * parsed class must already be T.
     */
    private final ResponseProcessor<T, Object> IDENTITY_PROCESSOR = new ResponseProcessor<T, Object>()
    {
        @Override
        public T convert(Object data)
        {
            //noinspection unchecked
            return (T) data;
        }
    };

    ErrorSubject appConnectivityError;
    /**
     * Set by update and refresh, and cleared when the worker starts and when a next page succeeds.
     * While it is set, nextPage does nothing and a repeated update or refresh with an equal
     * parameter is skipped.
     */
    private volatile boolean updating;

    /**
     * True while a next-page request is in flight, so nextPage does not send it again.
     */
    private volatile boolean nextPageLoading;

    /**
     * Получение наблюдаемого объекта для работы с Rx.
     *
     * @return observable object
     */
    @Override
    public Observable<T> asObservable()
    {
        // A PublishSubject gives a subscriber only the values emitted after it subscribes, here
        // delivered on the main thread.
        return subject.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creates and returns an observable object which returns result of doWork method.
     *
     * @param param - params
     * @return observable to work with.
     */
    protected Observable<T> workerObservable(final P param)
    {
        // Runs once per subscription on the thread chosen by subscribeOn; results go to onNext and
        // RetrofitErrors to the error subject, so a failed request does not terminate the shared
        // result subject.
        return Observable.create(new Observable.OnSubscribe<T>()
        {
            @Override
            public void call(Subscriber<? super T> observer)
            {
                if (idlingListener != null)
                    idlingListener.increment();

                final String s = TimelineReporter.getInstance().logRequest("Service", BaseService.this.getClass().getSimpleName(), "call");

                DebugLog.logError(this);
                // Cleared when the work starts, not when it ends, so update skips a repeated
                // parameter only until the queued worker begins running.
                updating = false;

                // The lookup key pairs param with the current next link. Example: a response whose
                // next link is "X" is stored under (param, "X"), so it is found only while "X" is
                // still the current link.
                T cached = getCachedValue(param);
                if (cached != null)
                {
                    DebugLog.logTag("cached: " + BaseService.this.getClass().getSimpleName());
                    // A cached value restores its own pagination, and then prepareNextPage drops
                    // the cached entry for a null param at that next link.
                    extractPagination(cached);
                    prepareNextPage();

                    handleNewValue(observer, cached, param);
                    if (idlingListener != null)
                        idlingListener.decrement();
                }
                else
                {
                    try
                    {
                        // Runs doWork synchronously on this thread; only RetrofitError is caught
                        // here.
                        doAsync(observer, param);
                    }
                    catch (RetrofitError error)
                    {
                        error.printStackTrace();
                        BaseService.this.error.onNext(error);
                        if (reportToCrashlytics(error)) {
                            Crashlytics.logException(error);
                        }

                        // Gateway timeouts (504) are also published as an app-wide connectivity
                        // error; the check needs a response object, which a RetrofitError may
                        // lack.
                        if (error.getResponse()!=null && error.getResponse().getStatus() == 504)
                        {
                            appConnectivityError.publish(error);
                        }

                    }
                    finally
                    {
                        if (idlingListener != null)
                            idlingListener.decrement();
                    }
                }

                // Busy is cleared after both paths, including a caught error, pairing with the
                // notifyBusy(true) in startRequest.
                notifyBusy(false);

                TimelineReporter.getInstance().logResponseId(s);
            }
        });
    }

    /**
     * An error without a response is reported; the listed redirect, auth, timeout and gateway
     * statuses are not; any other status is.
     */
    private boolean reportToCrashlytics(RetrofitError error) {
        if (error == null || error.getResponse() == null)
            return true;
        switch (error.getResponse().getStatus()) {
            case 504:
            case 502:
            case 408:
            case 403:
            case 301:
            case 302:
            case 401:
                return false;
            default:
                return true;
        }
    }

    /**
     * Send new value to Observer but check for equality with current params.
     *
     * @param observer Observer of the request.
     * @param datum    response from server.
     */
    private void handleNewValue(Subscriber<? super T> observer, T datum, P param)
    {
        // Example: update(A) then update(B) before A finishes; when A's result arrives
        // currentParams is B, so it is logged and dropped rather than emitted.
        if (!areEqual(param, currentParams))
        {
            DebugLog.logTag("Ignoring data because its probably old.");
            return;
        }

        DebugLog.logError(datum);
        observer.onNext(datum);
    }

    protected void extractPagination(T res)
    {
        // A null or non-WithMeta value leaves the pagination state unchanged.
        if (res instanceof WithMeta)
            setMetaPagination(((WithMeta) res).getMeta());
    }

    /**
     * Запрос на что-либо на сервер идет через эту функцию.<p/>
     * Когда запрос закончен результат передается подписчику.
     *
     */
    protected void doAsync(Subscriber<? super T> observer, P param)
    {
        DebugLog.logTag(this + " : " + param);
        Crashlytics.log("ServiceCall/" + param);

        // getAndCache updates pagination and the cache before the parameter check, so even a
        // result that handleNewValue drops is cached.
        T res = getAndCache(param);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", getClass().getSimpleName());
            jsonObject.put("param", String.valueOf(param));
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        handleNewValue(observer, res, param);

    }

    /**
     * Calls doWork on the caller's thread. Pagination is set from the response before caching, so
     * the entry is keyed by the response's own next link. A null result removes the entry instead
     * of storing it.
     */
    public T getAndCache(P param)
    {
        DebugLog.logEmpty();
        T res = doWork(param);

        if (res instanceof WithMeta)
            setMetaPagination(((WithMeta) res).getMeta());

        setCachedValue(param, res);
        return res;
    }

    @Override
    public void update(P param)
    {

        // Example: calling update(A) twice before the first worker runs sends one request;
        // update(B) proceeds and replaces currentParams.
        if (updating && areEqual(param, currentParams))
            return;

        currentParams = param;
        updating = true;

        DebugLog.logPair(getClass().getSimpleName(), param);
        startRequest(param);
    }

    public void update()
    {
        DebugLog.logTag(getClass().getSimpleName());
        // A null parameter is a valid value: areEqual and Key both treat two nulls as equal.
        update(null);
    }

    /**
     * Начинает получение данных.
     */
    protected void startRequest(P param)
    {
        DebugLog.logTag(getClass().getSimpleName());

        // Busy goes true on the caller's thread before the worker is scheduled; the worker clears
        // it when done.
        notifyBusy(true);
        // The shared result subject is the subscriber, so every request feeds the one stream
        // returned by asObservable.
        workerObservable(param).subscribeOn(getScheduler())
                .subscribe((rx.Observer<T>) subject);
    }

    private void notifyBusy(boolean value)
    {
        DebugLog.logPair(getClass().getSimpleName(), value);
        busy.onNext(value);
    }

    protected Scheduler getScheduler()
    {
        // Overridable; the IO default keeps doWork off the calling thread.
        return Schedulers.io();
    }

    public void refresh(P param)
    {
        if (updating && areEqual(param, currentParams))
            return;

        currentParams = param;
        updating = true;

        DebugLog.logTag(getClass().getSimpleName());

        // Order matters: the entry is removed under the key built from the current next link, and
        // then firstPage clears pagination so the worker's lookup uses the key (param, "").
        setCachedValue(param, null);

        firstPage();

        startRequest(param);
    }

    /**
     * Returns cached response if available.
     *
     * @param param current param for doWork(param);
     * @return cached response or null;
     */
    protected T getCachedValue(P param)
    {
        return lruCache.get(makeKey(param));
    }

    /**
     * Holds at most five entries under LruCache's default per-entry size of one; the least
     * recently used entry is evicted first.
     */
    protected LruCache<Key<P>, T> lruCache = new LruCache<>(5);

    /**
     * Creates unique cache Key that identifies the request.
     *
     * @param param request param.
     * @return Key
     */
    private Key<P> makeKey(P param)
    {
        synchronized (paginationLock)
        {
            // With no pagination the uri part is ""; otherwise it is the next link, which may
            // itself be null.
            return new Key<>(param, getMetaPagination() == null ? "" : getMetaPagination().getNext());
        }
    }

    /**
     * Saves response value in cache.
     *
     * @param param     request param
     * @param value result.
     */
    private void setCachedValue(P param, T value)
    {
        DebugLog.logPair(this, value);
        Key<P> key = makeKey(param);
        // A null value removes the entry; a stored value also sets pagination again from its meta.
        if (value != null)
        {
            lruCache.put(key, value);
            extractMeta(value);
        }
        else
        {
            lruCache.remove(key);
        }
    }

    /**
     * Clears the response cache.
     */
    public void clearCache()
    {
        lruCache.evictAll();
    }

    /**
     * Получение наблюдаемого объекта ошибки.
     *
     * @return observable object
     */
    @Override
    public Observable<RetrofitError> errorObservable()
    {
        return error.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subject, который отображает состояние сервис busy.
     *
     * @return subject
     */
    public Observable<Boolean> busy()
    {
        DebugLog.logTag(getClass().getSimpleName());
        //noinspection unchecked
        return busy.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> operation()
    {
        DebugLog.logTag(getClass().getSimpleName());

        // BehaviorSubject replays its latest value, so a subscriber arriving after the first busy
        // value still receives it.
        final Subject<Boolean, Boolean> operation = rx.subjects.BehaviorSubject.create();
        // The one-element array lets the callback reach the Subscription that subscribe returns,
        // since a local captured by the inner class must be final.
        final Subscription[] holderArray = new Subscription[1];

        holderArray[0] = busy().subscribe(new Action1<Boolean>()
        {
            @Override
            public void call(Boolean value)
            {
                DebugLog.logPair("busy", value);
                operation.onNext(value);

                // The first false completes the returned subject and stops listening, so each
                // operation() result covers one busy cycle; for example, busy values true and
                // false give true, false, then completion.
                if (!value)
                {
                    operation.onCompleted();
                    holderArray[0].unsubscribe();
                }
            }
        });

        return operation;
    }

    public void firstPage()
    {
        DebugLog.logEmpty();
        // Null pagination makes hasNextPage false and makes cache keys use "".
        setMetaPagination(null);
    }

    public boolean hasNextPage()
    {
        synchronized (paginationLock)
        {
            return getMetaPagination() != null && getMetaPagination().hasMore();
        }
    }

    public void nextPage()
    {
        DebugLog.logError(getMetaPagination());
        // Nothing is sent while a main update is pending or a next page is already loading, so a
        // page is not requested twice.
        if (hasNextPage() && !updating && !nextPageLoading)
        {
            nextPageLoading = true;
            // Removes the cached entry for a null param at the current next link before fetching
            // it.
            setCachedValue(null, null);
            notifyBusy(true);

            // Fetches the next link with this service's data class, parse class and response
            // processor; the page bypasses doWork, the cache and the parameter check.
            new GenericRequestor<>(getDataType(), getGsonClass(), getResponseProcessor(), converter, restAdapterBuilder)
                    .getSomething(getMetaPagination().getNext(), new Callback<T>()
            {
                @Override
                public void success(T t, Response response)
                {
                    DebugLog.logError(t);
                    // Advancing pagination here lets the following nextPage call use the new
                    // page's next link.
                    extractMeta(t);

                    nextPageLoading = false;
                    notifyBusy(false);

                    // Only success clears updating and sends to subject. On failure the error is
                    // published and busy is reset.
                    updating = false;
                    subject.onNext(t);
                }

                @Override
                public void failure(RetrofitError retrofitError)
                {
                    DebugLog.logObject(retrofitError);
                    nextPageLoading = false;
                    error.onNext(retrofitError);
                    notifyBusy(false);
                }
            }
            );
        }
    }

    protected Class<T> getDataType()
    {
        return (Class<T>) getGenericType(BaseService.this.getClass());
    }

    /**
     * Walks up from the concrete class to the first parameterized superclass and returns its first
     * type argument. Example: CompleteOnboardingService extends BaseService<Object, Response>,
     * giving Object.class. That argument must be a plain class, or the cast to Class fails.
     */
    private static Class<?> getGenericType(Class<?> cls)
    {
        DebugLog.logError(cls);
        Type type = cls.getGenericSuperclass();
        DebugLog.logError(type);
        if ( type instanceof ParameterizedType )
        {
            ParameterizedType parametrizedType = (ParameterizedType)type;
            return (Class<?>)parametrizedType.getActualTypeArguments()[0];
        }
        return getGenericType(cls.getSuperclass());
    }

    /**
     * Only when more pages exist does it remove the entry for a null param at the next link, the
     * same key that nextPage clears.
     */
    public void prepareNextPage()
    {
        synchronized (paginationLock)
        {
            DebugLog.logError(getMetaPagination());
            if (getMetaPagination() != null && getMetaPagination().hasMore())
            {
                setCachedValue(null, null);
            }
        }
    }

    private void extractMeta(T t)
    {
        DebugLog.logTag(getClass().getSimpleName());
        if (t instanceof WithMeta)
            setMetaPagination(((WithMeta) t).getMeta());
    }

    private MetaPagination metaPagination = null;

    /**
     * Reads without paginationLock; callers that need a consistent value take the lock themselves.
     */
    protected MetaPagination getMetaPagination()
    {
        DebugLog.logPair(getClass().getSimpleName(), metaPagination);
        return metaPagination;
    }

    protected void setMetaPagination(MetaPagination metaPagination)
    {
        DebugLog.logEmpty();
        synchronized (paginationLock)
        {
            DebugLog.logPair(getClass().getSimpleName(), metaPagination);
            this.metaPagination = metaPagination;
        }
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    private boolean areEqual(P o1, P o2)
    {
        return o1 != null ? o1.equals(o2) : o2 == null;
    }

    /**
     * Request unique key.
     */
    private static class Key<P>
    {
        P param;
        String uri;

        public Key(P param, String uri)
        {
            this.param = param;
            this.uri = uri;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Key key = (Key) o;

            if (param != null ? !param.equals(key.param) : key.param != null) return false;
            if (uri != null ? !uri.equals(key.uri) : key.uri != null) return false;

            return true;
        }

        @Override
        public int hashCode()
        {
            // Null fields hash as 0 and the fields combine with multiplier 31, consistent with
            // equals.
            int result = param != null ? param.hashCode() : 0;
            result = 31 * result + (uri != null ? uri.hashCode() : 0);
            return result;
        }
    }

    /**
     * Counts running worker calls: increment on entry, decrement when the call ends.
     */
    public interface IdlingListener {
        void increment();
        void decrement();
    }
}

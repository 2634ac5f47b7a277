/*
 * Manages a chat session on the server. start creates a session id in a background task; on
 * success it begins heartbeats at the configured interval and reports completion. sendMessage
 * sends at once when a session id exists, and otherwise waits 2 seconds, calls start, and sends
 * once joining succeeds. sessionIdTask and callback are shared state: the first supplies the id
 * for messages and heartbeats, and the second receives heartbeat failures. The optional idling
 * listener is incremented and decremented around each network operation.
 */
package uk.co.valroro.realtime;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.google.gson.internal.LinkedTreeMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.functions.Action0;

import uk.co.valroro.api.DiscipleHubotChatApi;
import uk.co.valroro.api.request.ChatMessageRequest;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ErrorResponse;
import uk.co.valroro.subject.RetrofitSubscribers;
import uk.co.valroro.subject.RxTask;

public class HubotChatSession {
    private final DiscipleHubotChatApi api;
    private final HeartbeatScheduler heartbeatScheduler;
    /**
     * Error callback from the most recent start call; heartbeat failures are reported through it,
     * so it is set before heartbeats begin.
     */
    private RetrofitSubscribers.ResultCallback<ChatError> callback;
    /**
     * Task from the latest start call; its value is the session id that messages and heartbeats
     * use.
     */
    private RxTask<Long> sessionIdTask;

    public HubotChatSession(DiscipleHubotChatApi api, ConfigurationServiceUncached configService) {
        this.api = api;
        // The configured interval is multiplied by 1000L, converting seconds to milliseconds as a
        // long; for example, 30 gives 30000 ms between heartbeats.
        long heartbeatDelay = configService.getLatestConfiguration().getHeartbeatInterval() * 1000L;

        DebugLog.logError(heartbeatDelay);
        heartbeatScheduler = new HeartbeatScheduler(heartbeatDelay);
    }

    public void start(final RetrofitSubscribers.CompletionCallback onComplete, final RetrofitSubscribers.ResultCallback<ChatError> onError) {
        // idlingListener is an optional counter of work in progress; the success handler and the
        // error handler below each decrement it once, balancing this increment.
        if (BaseService.idlingListener != null) {
            BaseService.idlingListener.increment();
        }
        DebugLog.logEmpty();
        callback = onError;
        // A new task replaces any earlier one, so getSessionId reads only the newest task's
        // result.
        sessionIdTask = new RxTask<Long>() {
            @Override
            protected Long compute() throws Exception {
                return createSession();
            }

            @NonNull
            protected Long createSession() {
                DebugLog.logEmpty();
                // The created session's id becomes the task's value, which getSessionId later
                // reads.
                Long sessionId = api.createChatSession("").getId();
                DebugLog.logError(sessionId);
                return sessionId;
            }
        };

        sessionIdTask.subscribe(new RetrofitSubscribers.CompletionCallback() {
            @Override
            public void onSuccess() {
                // Heartbeats are scheduled before the caller's onComplete runs; in the join path,
                // onComplete is sendMessage's joinedCallback, which sends the waiting message.
                scheduleHeartbeat();
                onComplete.onSuccess();

                if (BaseService.idlingListener != null) {
                    BaseService.idlingListener.decrement();
                }
            }
        }, new RetrofitSubscribers.ResultCallback() {
            @Override
            public void call(Object o) {
                // The raw callback receives the failure as Object; it is cast to Exception and
                // classified by ChatError(Exception).
                handleError((Exception) o);
            }

            public void handleError(Exception e) {
                ChatError error = new ChatError(e);
                // This onError is also held in the callback field, so later heartbeat failures
                // reach it as well.
                onError.call(error);

                if (BaseService.idlingListener != null) {
                    BaseService.idlingListener.decrement();
                }
            }
        });
    }

    public void stop() {
        DebugLog.logEmpty();
        heartbeatScheduler.stop();
    }


    /**
     * Increments the idling counter; the decrement happens in sendMessageNow, or in the join
     * error callback if joining fails.
     */
    public void sendMessage(final String message, final RetrofitSubscribers.CompletionCallback onComplete, final RetrofitSubscribers.ResultCallback<ChatError> onError) {
        if (BaseService.idlingListener != null) {
            BaseService.idlingListener.increment();
        }
        DebugLog.logPair(sessionIdTask, message);
        // A non-null id means a start task has produced a session, so the message goes out without
        // joining.
        if(getSessionId() != null) {
            DebugLog.logTag("HubotChat Already joined chat...");
            sendMessageNow(message, onComplete, onError);
        } else {
            // With no session yet, this joins first and sends once joining succeeds; a join
            // failure is logged and reported to onError.
            final RetrofitSubscribers.CompletionCallback joinedCallback = new RetrofitSubscribers.CompletionCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.logTag("HubotChat Joining...Success");
                    sendMessageNow(message, onComplete, onError);
                }

            };
            final RetrofitSubscribers.ResultCallback joinErrorCallback = new RetrofitSubscribers.ResultCallback() {
                @Override
                public void call(Object o) {
                    handleJoinError((ChatError) o);
                }

                public void handleJoinError(ChatError error) {
                    DebugLog.logTag("HubotChat Joining...Error");
                    DebugLog.countCalls("Error cannot join chat: " + error);
                    // start() keeps this callback for the joined session's heartbeat failures too;
                    // those are no join failure and hold no count of their own.
                    if (error.reason == ChatError.ChatErrorReason.heartbeat) return;
                    if (onError != null) {
                        onError.call(error);
                    }
                    // Balances sendMessage's increment, while start's own error handler balances
                    // start's increment, so a failed join leaves the counter where it began.
                    if (BaseService.idlingListener != null) {
                        BaseService.idlingListener.decrement();
                    }
                }

            };

            DebugLog.logTag("HubotChat running join in about 2 secs");

            // The join is delayed by 2000 ms on a Handler bound to the calling thread, so
            // sendMessage must be called on a thread that has a Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logTag("HubotChat Joining...");
                    // Each call made before any session exists schedules its own start; the later
                    // start's task replaces sessionIdTask.
                    start(joinedCallback, joinErrorCallback);
                }
            }, 2000);


        }
    }

    private void sendMessageNow(final String message, final RetrofitSubscribers.CompletionCallback onComplete, final RetrofitSubscribers.ResultCallback<ChatError> onError) {

        new RxTask<Response>() {
            @Override
            protected Response compute() throws Exception {
                return sendMessageRequest();
            }

            @NonNull
            protected Response sendMessageRequest() {
                // The decrement runs only after the request returns, so a request that throws
                // leaves the decrement to handleError below.
                Response response = api.sendChatMessage(getSessionId(), new ChatMessageRequest(message));
                if (BaseService.idlingListener != null) {
                    BaseService.idlingListener.decrement();
                }
                return response;
            }
        }.subscribe(onComplete, new RetrofitSubscribers.ResultCallback() {
            @Override
            public void call(Object o) {
                handleError((Exception) o);
            }

            public void handleError(Exception e) {
                DebugLog.countCalls("sendMessageError: " + e);
                if(onError != null) {
                    // The exception is logged only; callers get messageDeliveryFailed, which
                    // toChatState maps to full.
                    onError.call(new ChatError(ChatError.ChatErrorReason.messageDeliveryFailed));
                }
                if (BaseService.idlingListener != null) {
                    BaseService.idlingListener.decrement();
                }
            }
        });
    }

    /**
     * Null until a start call's session task has produced a value.
     */
    private Long getSessionId() {
        return sessionIdTask == null ? null : sessionIdTask.getValue();
    }

    private void scheduleHeartbeat() {
        // The scheduler's start cancels any pending run, so a second successful start restarts the
        // heartbeat loop instead of adding a second one.
        heartbeatScheduler.start(new Action0() {
            public void call() {
                sendHeartbeat();
            }
        });
    }

    private void sendHeartbeat() {
        DebugLog.logError(sessionIdTask);
        new RxTask<Response>() {
            @Override
            protected Response compute() throws Exception {
                return sendHeartbeatRequest();
            }

            @NonNull
            protected Response sendHeartbeatRequest() {
                // Uses whatever session id the current sessionIdTask holds when the heartbeat
                // fires.
                return api.sendChatHeartbeat(getSessionId(), "");
            }
        }.subscribe(null, new RetrofitSubscribers.ResultCallback() {
            @Override
            public void call(Object o) {
                handleError((Exception) o);
            }

            public void handleError(Exception e) {
                // Heartbeats have no success callback; a failure goes to the latest start's
                // onError, which in the join path is joinErrorCallback, and that callback returns
                // early on heartbeat errors.
                callback.call(new ChatError(ChatError.ChatErrorReason.heartbeat));
            }
        });

    }


    public static class ChatError {

        /**
         * Starts as other; only a recognised RetrofitError changes it.
         */
        private ChatErrorReason reason = ChatErrorReason.other;

        public ChatError(Exception error) {
            reason = ChatErrorReason.other;

            RetrofitError retrofitError = null;
            if (error instanceof RetrofitError) {
                retrofitError = (RetrofitError) error;
            }

            if (retrofitError != null) {
                // A network failure maps to network whatever the body says; other Retrofit kinds
                // are classified from the errors map in the response body.
                if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
                    reason = ChatErrorReason.network;
                } else {
                    ErrorResponse body = ErrorResponse.fromRetrofitError(retrofitError);
                    if (body != null) {
                        LinkedTreeMap<String, String> errors = body.getErrors();
                        if (errors != null) {
                            // Example: errors {chat_session: unavailable} gives full, and {user:
                            // must_be_premium} gives notAllowed; chat_session is checked first, so
                            // a body with both gives full, and anything else stays other.
                            if (errors.containsKey("chat_session") && errors.get("chat_session").equals("unavailable")) {
                                reason = ChatErrorReason.full;
                            } else if (errors.containsKey("user") && errors.get("user").equals("must_be_premium")) {
                                reason = ChatErrorReason.notAllowed;
                            }
                        }
                    }
                }
            }
        }

        public ChatError(ChatErrorReason reason) {
            this.reason = reason;
        }

        /**
         * network, heartbeat and other become connectionError; full and messageDeliveryFailed
         * become full.
         */
        public ChatState toChatState() {
            switch (reason) {
                case network:
                    return ChatState.connectionError;
                case full:
                    return ChatState.full;
                case notAllowed:
                    return ChatState.notAllowedFreeUser;
                case heartbeat:
                    return ChatState.connectionError;
                case other:
                    return ChatState.connectionError;
                case messageDeliveryFailed:
                    return ChatState.full;
                default:
                    return ChatState.full;
            }
        }

        /**
         * Package-private, so code outside this package cannot name a reason and sees errors only
         * through toChatState.
         */
        enum ChatErrorReason {
            network, full, notAllowed, heartbeat, other, messageDeliveryFailed
        }
    }
}

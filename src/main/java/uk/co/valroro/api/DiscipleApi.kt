/*
 * Declares the app's REST endpoints as a Retrofit 1 interface: sign-in and registration, account
 * settings, conversations and messages, friends, events, archive and music media, posts with
 * comments and likes, hashtags, groups, mailing lists and livestreams. Retrofit builds the
 * implementation from the annotations, joining each relative path to the adapter's endpoint. Every
 * method returns a plain value, so each call runs synchronously on the calling thread. Methods
 * typed `Response` hand back the raw HTTP response without converting the body, while every other
 * return type is produced by the adapter's converter. Several resources take one path with
 * different verbs, such as GET, POST and DELETE on a post's notification block.
 */
package uk.co.valroro.api

import com.google.gson.JsonObject
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.PATCH
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query
import uk.co.valroro.api.request.ChangeDisplayNameRequest
import uk.co.valroro.api.request.CreateAvatarRequest
import uk.co.valroro.api.request.CreateCommentRequest
import uk.co.valroro.api.request.CreateConversationRequest
import uk.co.valroro.api.request.CreateLiveStreamRequest
import uk.co.valroro.api.request.CreateMessageRequest
import uk.co.valroro.api.request.CreatePostRequest
import uk.co.valroro.api.request.GoogleRegisterRequest
import uk.co.valroro.api.request.GoogleSignInRequest
import uk.co.valroro.api.request.LegalDocumentUpdateRequest
import uk.co.valroro.api.request.LoginFacebookRequest
import uk.co.valroro.api.request.LoginParams
import uk.co.valroro.api.request.MagicLinksRequest
import uk.co.valroro.api.request.MagicSessionsRequest
import uk.co.valroro.api.request.NotificationBlocksRequest
import uk.co.valroro.api.request.PasswordResetRequest
import uk.co.valroro.api.request.PurchaseRequest
import uk.co.valroro.api.request.RecordTrackPlaysRequest
import uk.co.valroro.api.request.RegisterAnonymousUserRequest
import uk.co.valroro.api.request.RegisterFacebookRequest
import uk.co.valroro.api.request.RegisterForPushRequest
import uk.co.valroro.api.request.RegisterRequest
import uk.co.valroro.api.request.ReportRequest
import uk.co.valroro.api.request.RepostRequest
import uk.co.valroro.api.request.SendFriendRequestParams
import uk.co.valroro.api.request.UpdateLivestreamRequest
import uk.co.valroro.api.request.UpdateUserAccountRequest
import uk.co.valroro.api.response.ConversationResponse
import uk.co.valroro.api.response.CreateAvatarResponse
import uk.co.valroro.api.response.CreateCommentResponse
import uk.co.valroro.api.response.CreateLikeResponse
import uk.co.valroro.api.response.CreateLivestreamResponse
import uk.co.valroro.api.response.CreatePostResponse
import uk.co.valroro.api.response.DeletePostCommentResponse
import uk.co.valroro.api.response.GetLikesResponse
import uk.co.valroro.api.response.GetMailingListResponse
import uk.co.valroro.api.response.GetPostResponse
import uk.co.valroro.api.response.IgnoreUserResponse
import uk.co.valroro.api.response.LoginResponse
import uk.co.valroro.api.response.MagazineResponse
import uk.co.valroro.api.response.MessageResponse
import uk.co.valroro.api.response.MessagesUnreadCountResponse
import uk.co.valroro.api.response.NotificationBlocksResponse
import uk.co.valroro.api.response.PostNotificationBlockResponse
import uk.co.valroro.api.response.PostShareLinkResponse
import uk.co.valroro.api.response.PubnubKeyResponse
import uk.co.valroro.api.response.RegisterResponse
import uk.co.valroro.api.response.ReportWrapper
import uk.co.valroro.api.response.SearchResponse
import uk.co.valroro.api.response.SendFriendRequestResponse
import uk.co.valroro.api.response.SimpleUserResponse
import uk.co.valroro.api.response.StartupResponse
import uk.co.valroro.api.response.TaggedFolderResponse
import uk.co.valroro.api.response.UserAccountResponse
import uk.co.valroro.api.response.VideoAdResponse
import uk.co.valroro.api.service.IndividualGroup
import uk.co.valroro.model.ArchiveFolderWrapper
import uk.co.valroro.model.ArchiveFolders
import uk.co.valroro.model.ArchiveItemWrapper
import uk.co.valroro.model.ArchiveItems
import uk.co.valroro.model.ArticleAsset
import uk.co.valroro.model.Comments
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.Conversations
import uk.co.valroro.model.CustomUserFields
import uk.co.valroro.model.EventWrapper
import uk.co.valroro.model.Events
import uk.co.valroro.model.FriendRequests
import uk.co.valroro.model.Friends
import uk.co.valroro.model.GroupJoinResponse
import uk.co.valroro.model.GroupListMembershipRequests
import uk.co.valroro.model.GroupMembersResponse
import uk.co.valroro.model.Groups
import uk.co.valroro.model.HashTagFollowingResponse
import uk.co.valroro.model.HashtagSearchResponse
import uk.co.valroro.model.Messages
import uk.co.valroro.model.MusicTracks
import uk.co.valroro.model.Posts
import uk.co.valroro.model.s3.S3UploadParameters

/**
 * Both v1 and v2 routes live in this one interface because the version is part of each path, not
 * of the adapter's endpoint.
 */
interface DiscipleApi {

    /**
     * Password sign-in sends `LoginParams` as the JSON body; the Facebook, Google, form-encoded
     * legacy and magic-session routes below also yield a `LoginResponse`.
     */
    @POST("/api/v1/sessions")
    fun login(@Body loginParams: LoginParams): LoginResponse

    /**
     * Registers a user from a Facebook account
     */
    @POST("/api/v1/facebook_accounts")
    fun registerFacebook(@Body registerRequest: RegisterFacebookRequest): RegisterResponse

    /**
     * Provides a Facebook token to a registered Disciple account
     */
    @POST("/api/v1/facebook_sessions")
    fun loginFacebook(@Body loginFacebookRequest: LoginFacebookRequest): LoginResponse

    /**
     * Retrieves startup information for Disciple
     */
    @GET("/api/v1/startup")
    fun retrieveStartupInformation(): StartupResponse

    /**
     * The `Response` return means callers get status and headers but must read any body
     * themselves.
     */
    @POST("/api/v1/tracking/record_track_plays")
    fun recordTrackPlays(@Body request: RecordTrackPlaysRequest): Response

    @GET("/api/v1/account")
    fun getUserAccount(): UserAccountResponse

    @GET("/api/v1/magazine_posts")
    fun retrieveMagazinePosts(): MagazineResponse

    /**
     * The `dummy` argument is serialized as the POST body; nothing in this signature says what it
     * must contain, and the reply is parsed into `S3UploadParameters`.
     */
    @POST("/api/v1/federated_credentials")
    fun retrieveUploadParameters(@Body dummy: Any): S3UploadParameters

    @GET("/api/v1/configuration")
    fun getConfiguration(): Configuration

    @GET("/api/v2/pubnub_publish_key")
    fun getPubnubPublishKey(): PubnubKeyResponse

    /**
     * Read half of the notification-block settings; `updateNotificationBlocks` posts a
     * `NotificationBlocksRequest` back to the same path.
     */
    @GET("/api/v1/notification_blocks")
    fun retrieveNotificationBlocksResponse(): NotificationBlocksResponse

    @POST("/api/v1/notification_blocks")
    fun updateNotificationBlocks(@Body notificationBlocksRequest: NotificationBlocksRequest): Response

    /**
     * Three group lists differ only by path: the account's own groups, all groups (nullable
     * result), and `account/available_groups`, which backs `searchGroups` despite taking no query.
     */
    @GET("/api/v2/account/groups")
    fun getAccountGroups(): Groups

    @GET("/api/v2/groups")
    fun getGroups(): Groups?

    @GET("/api/v2/group_membership_requests")
    fun getGroupMembershipRequests(): GroupListMembershipRequests?

    @GET("/api/v2/account/available_groups")
    fun searchGroups(): Groups

    @GET("/api/v1/messages/unread_count")
    fun getUnreadMessagesCount(): MessagesUnreadCountResponse

    /**
     * The conversation id returned here is the string that the path-based conversation calls below
     * expect.
     */
    @POST("/api/v1/conversations")
    fun createConversation(@Body createConversationRequest: CreateConversationRequest): ConversationResponse

    @GET("/api/v1/conversations/{conversation_id}")
    fun getConversation(@Path(value = "conversation_id") conversationId: String): ConversationResponse

    @GET("/api/v1/conversations")
    fun getConversations(): Conversations

    /**
     * Leaving deletes the caller's membership sub-resource, not the conversation itself.
     */
    @DELETE("/api/v1/conversations/{conversation_id}/membership")
    fun leaveConversation(@Path(value = "conversation_id") conversationId: String): Response

    @GET("/api/v1/conversations/{conversation_id}/messages")
    fun getMessages(@Path(value = "conversation_id") conversationId: String): Messages

    @POST("/api/v1/conversations/{conversation_id}/messages")
    fun createMessage(@Path(value = "conversation_id") conversationId: String, @Body content: CreateMessageRequest): MessageResponse

    /**
     * Marking a message read is a POST with a throwaway body; the message id in the path carries
     * the meaning.
     */
    @POST("/api/v1/messages/{message_id}/mark_as_read")
    fun markMessageRead(@Path(value = "message_id") messageId: String, @Body dummy: Any): Response

    @POST("/api/v1/account/avatar")
    fun createAvatarRequest(@Body createAvatarRequest: CreateAvatarRequest): CreateAvatarResponse

    @POST("/api/v1/purchases/android")
    fun purchase(@Body request: PurchaseRequest): Response

    /**
     * Unlike the JSON routes, this sends `name` and `password` as form fields, e.g.
     * `name=a&password=b`.
     */
    @FormUrlEncoded
    @POST("/api/v1/legacy_sessions")
    fun legacyLogin(@Field("name") userName: String,
                    @Field("password") password: String): LoginResponse

    @POST("/api/v1/friend_requests")
    fun sendFriendRequest(@Body param: SendFriendRequestParams): SendFriendRequestResponse

    /**
     * The static query is kept and Retrofit appends the paging values, so page "2" and perPage
     * "20" give `?direction=incoming&state=pending&page=2&per_page=20`.
     */
    @GET("/api/v1/friend_requests?direction=incoming&state=pending")
    fun getFriendRequests(@Query("page") page: String, @Query("per_page") perPage: String): FriendRequests

    @GET("/api/v1/friendships")
    fun getFriends(@Query("page") page: String, @Query("per_page") perPage: String): Friends

    /**
     * Cancelling targets a friend request id, while `unFriendUser` deletes a friendship by the id
     * it is given.
     */
    @DELETE("/api/v1/friend_requests/{id}")
    fun cancelFriendRequest(@Path(value = "id") id: String): Response

    @DELETE("/api/v1/friendships/{id}")
    fun unFriendUser(@Path(value = "id") userId: String): Response

    /**
     * Accept and ignore are separate POST actions on the same request id, each with an unused
     * body.
     */
    @POST("/api/v1/friend_requests/{id}/accept")
    fun acceptFriendRequest(@Path(value = "id") id: String, @Body dummy: Any): Response

    @POST("/api/v1/friend_requests/{id}/ignore")
    fun ignoreFriendRequest(@Path(value = "id") id: String, @Body dummy: Any): Response

    @POST("/api/v1/accounts")
    fun register(@Body registerRequest: RegisterRequest): RegisterResponse

    /**
     * The parameter is named `postId` but is the whole registration body and is typed nullable.
     */
    @POST("/api/v1/anonymous_accounts")
    fun createAnonymousUser(@Body postId: RegisterAnonymousUserRequest?): RegisterResponse

    @POST("/api/v2/google_accounts")
    fun googleRegisterUser(@Body request: GoogleRegisterRequest?): RegisterResponse

    @POST("/api/v2/google_sessions")
    fun googleSignIn(@Body request: GoogleSignInRequest?): LoginResponse

    @GET("/api/v1/events/{event_id}")
    fun getEvent(@Path(value = "event_id") eventId: Long): EventWrapper

    /**
     * `direction` is passed straight through as a query value; no allowed values are enforced
     * here.
     */
    @GET("/api/v1/events")
    fun getEvents(@Query("direction") direction: String): Events

    @GET("/api/v1/accounts/{id}")
    fun getSimpleUser(@Path(value = "id") id: String): SimpleUserResponse

    @GET("/api/v1/accounts")
    fun searchPeopleByName(@Query("display_name") displayName: String): SearchResponse

    @GET("/api/v2/users/mentionables")
    fun searchMentionables(@Query("display_name") displayName: String, @Query("post_id") postId: String?): SearchResponse

    @GET("/api/v1/videos/{id}/ad")
    fun getVideoAdUrl(@Path(value = "id") id: Long): VideoAdResponse

    /**
     * The body goes through the converter into a `String`, so its format must suit that converter.
     */
    @GET("/api/v1/videos/{id}")
    fun getVideoUrl(@Path(value = "id") id: Long): String

    /**
     * The device's push registration id travels as a query parameter on the session DELETE.
     */
    @DELETE("/api/v1/session")
    fun logout(@Query("registration_id") registrationId: String): Response

    @POST("/api/v1/passwords")
    fun requestPasswordReset(@Body passwordResetRequest: PasswordResetRequest): Response

    @GET("/api/v1/archive_folders")
    fun getArchiveFolders(): ArchiveFolders

    @GET("/api/v1/archive_folders/{folder_id}")
    fun getArchiveFolder(@Path(value = "folder_id") folderId: String): ArchiveFolderWrapper

    /**
     * Overload of the no-argument list: this one fetches subfolders under the given folder id
     * instead of top-level folders.
     */
    @GET("/api/v1/archive_folders/{archive_folder_id}/folders")
    fun getArchiveFolders(@Path(value = "archive_folder_id") archiveFolderId: String): ArchiveFolders

    @GET("/api/v1/archive_folders/tagged/{tag}")
    fun getTaggedArchiveFolder(@Path(value = "tag") tag: String): TaggedFolderResponse

    /**
     * Folder-scoped file listing; `getAllArchiveFiles` uses the same `asset_type` filter without a
     * folder.
     */
    @GET("/api/v1/archive_folders/{archive_folder_id}/files")
    fun getArchiveFiles(@Path(value = "archive_folder_id") archiveFolderId: String, @Query("asset_type") assetType: String): ArchiveItems

    @GET("/api/v1/music_albums/{id}")
    fun getMusicAlbum(@Path(value = "id") albumId: Long?): ArchiveItemWrapper

    @GET("/api/v1/files")
    fun getAllArchiveFiles(@Query("asset_type") assetType: String): ArchiveItems

    @GET("/api/v1/music_albums")
    fun getMusicAlbums(@Query("album_type") albumType: String): ArchiveItems

    @GET("/api/v1/music_albums/{music_album_id}/tracks")
    fun getMusicTracks(@Path(value = "music_album_id") musicAlbumId: String): MusicTracks

    /**
     * v2 search route; a null `query` is omitted from the URL.
     */
    @GET("/api/v2/files")
    fun archiveSearch(@Query("query") query: String?): ArchiveItems

    @POST("/api/v1/device_tokens")
    fun registerForPush(@Body request: RegisterForPushRequest): Response

    /**
     * Fixed query caps the list at 10 comments in descending order; `type` picks the parent
     * resource, so "posts" and "42" give `/api/v1/posts/42/comments?limit=10&sort_order=desc`.
     */
    @GET("/api/v1/{type}/{post-id}/comments?limit=10&sort_order=desc")
    fun listComments(@Path(value = "type") type: String,
                     @Path(value = "post-id") postId: String): Comments

    /**
     * Same path as `listComments` but POST, creating a comment under the parent chosen by `type`.
     */
    @POST("/api/v1/{type}/{post-id}/comments")
    fun createComment(@Path(value = "type") type: String,
                      @Path(value = "post-id") postId: String,
                      @Body request: CreateCommentRequest): CreateCommentResponse

    /**
     * Both the wall id and the sort type are path segments, so a sort value becomes part of the
     * URL, e.g. `/api/v2/walls/w1/popular`.
     */
    @GET("/api/v2/walls/{wall_id}/{sort_type}")
    fun getPosts(@Path(value = "wall_id") wall: String, @Path(value = "sort_type") sortType: String, @Query("asset_type") assetType: String): Posts

    @GET("/api/v2/hashtags/{text}/posts")
    fun getPostsWithHashtag(@Path(value = "text") text: String?): Posts

    @GET("/api/v2/users/{user_id}/recent_posts")
    fun getRecentPosts(@Path(value = "user_id") userId: String): Posts

    /**
     * Following is an idempotent PUT with an unused body; `unfollowHashTag` DELETEs the same path.
     */
    @PUT("/api/v2/hashtags/{text}/follow")
    fun followHashTag(@Path(value = "text") text: String?, @Body dummy: Any): Response

    @DELETE("/api/v2/hashtags/{text}/follow")
    fun unfollowHashTag(@Path(value = "text") text: String?): Response

    @GET("/api/v2/followed_hashtags")
    fun getFollowedHashtags(): HashTagFollowingResponse

    /**
     * User follows mirror hashtag follows: PUT to follow, DELETE on the same path to unfollow.
     */
    @PUT("/api/v2/followed_users/{user_id}")
    fun followUser(@Path(value = "user_id") userId: String?, @Body body: Any): Response

    @DELETE("/api/v2/followed_users/{user_id}")
    fun unfollowUser(@Path(value = "user_id") userId: String?): Response


    /**
     * Retrofit 1 repeats an array query once per element, so ids 1 and 2 give
     * `likeable_ids[]=1&likeable_ids[]=2`; with no ids only `likeable_type` is sent.
     */
    @GET("/api/v2/account/likes")
    fun getLike(@Query("likeable_type") likeableType: String,
            @Query("likeable_ids[]") vararg ids: Long): GetLikesResponse


    /**
     * POST creates a like and returns it parsed; `unlike` sends DELETE to the identical path and
     * returns the raw response.
     */
    @POST("/api/v1/{likeType}/{post-id}/like")
    fun like(@Path(value = "likeType") likeType: String,
             @Path(value = "post-id") postId: String,
             @Body dummy: Any): CreateLikeResponse



    @DELETE("/api/v1/{likeType}/{post-id}/like")
    fun unlike(@Path(value = "likeType") likeType: String,
               @Path(value = "post-id") postId: String): Response

    /**
     * Deleting a post returns a parsed `DeletePostCommentResponse`, while `deleteComment` returns
     * only the raw response.
     */
    @DELETE("/api/v1/posts/{post_id}")
    fun deletePost(@Path(value = "post_id") postId: String): DeletePostCommentResponse

    @DELETE("/api/v1/comments/{comment_id}")
    fun deleteComment(@Path(value = "comment_id") commentId: String): Response

    /**
     * Despite the `get` name this is a POST that creates a share link for the post and returns it.
     */
    @POST("/api/v1/posts/{post_id}/post_share_links")
    fun getShareLink (@Path(value = "post_id") postId: String,
                      @Body dummy: Any): PostShareLinkResponse

    /**
     * A repost yields a `CreatePostResponse`, the same type `createPost` returns.
     */
    @POST("/api/v1/posts/{post-id}/repost")
    fun repost(@Path(value = "post-id") postId: String, @Body request: RepostRequest): CreatePostResponse

    /**
     * Comment and post reports take the same `ReportRequest` and both return a `ReportWrapper`.
     */
    @POST("/api/v1/comments/{id}/reports")
    fun reportComment(@Path(value = "id") id: String, @Body request: ReportRequest): ReportWrapper

    @POST("/api/v1/posts/{id}/reports")
    fun reportPost(@Path(value = "id") id: String, @Body request: ReportRequest): ReportWrapper

    /**
     * PATCH sends only the legal-document agreement fields; the body is typed nullable.
     */
    @PATCH("/api/v2/account/legal_document_agreement")
    fun reportLegalDocuments(@Body legal: LegalDocumentUpdateRequest?): Response

    @POST("/api/v1/posts")
    fun createPost(@Body request: CreatePostRequest): CreatePostResponse

    @GET("/api/v2/posts/{post_id}")
    fun getPost(@Path(value = "post_id") postId: String): GetPostResponse

    @GET("/api/v2/hashtags")
    fun searchHashtags(@Query("text") text: String?): HashtagSearchResponse

    /**
     * Both account updates return the refreshed `UserAccountResponse`; the display name has its
     * own POST route instead of going through this PUT.
     */
    @PUT("/api/v1/account")
    fun updateUserAccount(@Body updateUserAccountRequest: UpdateUserAccountRequest): UserAccountResponse

    @POST("/api/v2/account/display_name")
    fun changeDisplayName(@Body changeDisplayNameRequest: ChangeDisplayNameRequest): UserAccountResponse

    @GET("/api/v2/articles/{articleId}/asset")
    fun getArticleAsset(@Path(value = "articleId") articleId: Long?): ArticleAsset

    /**
     * Group lookups and member lists are keyed by a string group key, and their results are
     * declared nullable.
     */
    @GET("/api/v2/groups/{key}")
    fun getGroup(@Path(value = "key") groupKey: String?): IndividualGroup?

    @DELETE("/api/v2/groups/{key}/membership")
    fun leaveGroup(@Path(value = "key") groupKey: String?): Response

    /**
     * Joining POSTs to the membership resource and returns `GroupJoinResponse`; `leaveGroup`
     * deletes that resource and `cancelMembershipRequest` deletes the separate
     * `membership_request` one.
     */
    @POST("/api/v2/groups/{key}/membership")
    fun joinGroup(@Path(value = "key") groupKey: String?, @Body body: Any): GroupJoinResponse

    @DELETE("/api/v2/groups/{key}/membership_request")
    fun cancelMembershipRequest(@Path(value = "key") groupKey: String?): Response

    @GET("/api/v2/groups/{key}/members")
    fun getGroupMembers(@Path(value = "key") groupKey: String?): GroupMembersResponse?

    @GET("/api/v2/mailing_lists")
    fun getMailingList(): GetMailingListResponse

    @GET("/api/v2/custom_user_fields")
    fun customUserFields(): CustomUserFields

    /**
     * Registration for a mailing list is a POST to the list's `registration` sub-resource with an
     * unused body.
     */
    @POST("/api/v2/mailing_lists/{list_id}/registration")
    fun registerMailingList(@Path(value = "list_id") listId: String, @Body dummy: Any): Response

    /**
     * The `JsonObject` is serialized as given, so its keys must match the field names from
     * `customUserFields`.
     */
    @PATCH("/api/v2/account/custom_user_values")
    fun setCusomUserValues(@Body values: JsonObject): Response

    /**
     * The three calls below share one path: GET reads a post's notification block, DELETE removes
     * it and POST creates it.
     */
    @GET("/api/v1/posts/{post_id}/post_notification_block")
    fun getPostNotificationBlock(@Path(value = "post_id") postId: String): PostNotificationBlockResponse

    @DELETE("/api/v1/posts/{post_id}/post_notification_block")
    fun deletePostNotificationBlock(@Path(value = "post_id") postId: String): Response

    @POST("/api/v1/posts/{post_id}/post_notification_block")
    fun createPostNotificationBlock(@Path(value = "post_id") postId: String, @Body dummy: Any): Response

    /**
     * Ignoring a user is a POST action that returns a parsed `IgnoreUserResponse`.
     */
    @POST("/api/v1/accounts/{user_id}/ignore")
    fun ignoreUser(@Path(value = "user_id") userId: String, @Body dummy: Any): IgnoreUserResponse

    /**
     * Requesting a magic link returns only the raw response; signing in uses `magicSessions`,
     * which returns a `LoginResponse`.
     */
    @POST("/api/v2/magic_links")
    fun magicLinks(@Body params: MagicLinksRequest): Response

    @POST("/api/v2/magic_sessions")
    fun magicSessions(@Body params: MagicSessionsRequest): LoginResponse

    @POST("/api/v2/account/complete_onboarding")
    fun completeOnboarding( @Body dummy: Any): Response

    /**
     * Creation returns a parsed response; updates go through a PUT that takes the livestream id as
     * a string.
     */
    @POST("/api/v1/livestreams")
    fun createLivestream(@Body createLiveStreamRequest: CreateLiveStreamRequest): CreateLivestreamResponse

  @PUT("/api/v1/livestreams/{livestream_id}")
  fun updateLivestream(@Path(value = "livestream_id") livestreamId : String, @Body updateLivestreamRequest: UpdateLivestreamRequest): Response


}

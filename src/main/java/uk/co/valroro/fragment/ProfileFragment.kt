/*
 * Shows the signed-in user's profile header above a post wall of recent posts. onCreate builds the
 * MyProfileView and fills it from the cached user. onResume subscribes to the account,
 * custom-field and avatar-upload streams. Each account result refreshes the counters and avatar,
 * then requests custom fields, which are merged with the cached user's values. Upload status
 * drives an avatar progress indicator, and on success the returned bitmap is shown cropped to a
 * circle.
 */
package uk.co.valroro.fragment

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.load.engine.Resource
import rx.functions.Action1
import uk.co.valroro.api.service.AvatarUploadService
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.CustomFieldsService
import uk.co.valroro.api.service.RecentPostsService
import uk.co.valroro.api.service.UserAccountService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.analytics.PostAnalytics
import uk.co.valroro.helpers.PermissionHelper2
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.CustomUserFields
import uk.co.valroro.model.User
import uk.co.valroro.ui.base.RequestCode
import uk.co.valroro.ui.profile.BaseProfileView
import uk.co.valroro.ui.profile.MyProfileView

class ProfileFragment : PostWallFragment()
{
    /**
     * Created in onCreate, so getHeaderView throws if called before onCreate.
     */
    private var profileView: MyProfileView? = null
    lateinit var recentPostsService: RecentPostsService
    lateinit var customUserFieldsService: CustomFieldsService
    lateinit var postTracker: PostAnalytics
    lateinit var userAccountService: UserAccountService

    lateinit var avatarUploadService: AvatarUploadService
    lateinit var userHelper : UserHelper


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getAppComponent().inject(this)
        profileView = MyProfileView(activity!!)
        profileView!!.setOnAvatarClick {
            // Tapping the avatar only asks for read-storage permission, tagged with
            // RequestCode.CHANGE_AVATAR so the permission result can be matched to the avatar
            // change.
            PermissionHelper2().requestPermissions(activity!!, listOf(Manifest.permission.READ_EXTERNAL_STORAGE), RequestCode.CHANGE_AVATAR)
        }
        // Shows the cached user, if any, at once, so the header is filled before the first account update
        // arrives; this also triggers the first custom-fields request.
        userHelper.getLatestUser()?.let { userAccountSuccess.call(it) }
    }

    override fun refresh()
    {
        // The loading state is cleared in userAccountSuccess once the account update emits.
        setLoading(true)
        userAccountService.update()
    }

    override fun getListService(): BaseService<*,*>
    {
        return recentPostsService
    }

    override fun onResume()
    {
        super.onResume()
        // Subscribing happens on every resume, so results that arrive are delivered to the three
        // handlers below.
        subscribeObservable(userAccountService.asObservable(), userAccountSuccess)
        subscribeObservable(customUserFieldsService.asObservable(), customFieldsSuccess)
        subscribeObservable(avatarUploadService.asObservable(), avatarUploadSuccess)
    }

    override fun getUserId(): Long
    {
        // Returns 0 when no user is cached yet.
        return userHelper.getLatestUser()?.id?:0L
    }

    override fun getBackground(): Drawable
    {
        return ColorDrawable(resources.getColor(R.drawable.ref_profile_background))
    }

    override fun getHeaderView(): BaseProfileView
    {
        return profileView!!
    }


    override fun getLayoutId(): Int
    {
        return R.layout.friend_profile_bottom_wall
    }

    override fun showGroupInfo(): Boolean = true

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    /**
     * Kept as a field so the same handler serves both the stream subscription and the direct call
     * from onCreate.
     */
    var userAccountSuccess: Action1<User> = object : Action1<User>
    {
        override fun call(user: User)
        {
            setLoading(false)
            profileView?.setVerified(user.isVerified)
            profileView?.setAvatar(user.image, null)
            profileView?.setFriendsNumber(user.friendsCount)
            profileView?.setPostsNumber(user.postsCount)

            // Chains the requests, so customFieldsSuccess runs after each account result.
            customUserFieldsService.update()
        }
    }


    var avatarUploadSuccess: Action1<AvatarUploadService.AvatarUploadStatus> = object : Action1<AvatarUploadService.AvatarUploadStatus>
    {
        override fun call(status: AvatarUploadService.AvatarUploadStatus)
        {
            // PROGRESS shows the spinner, and SUCCESS hides it and shows the new bitmap. FAILURE
            // only hides it, so the previous avatar stays.
            when (status.success)
            {
                AvatarUploadService.Result.PROGRESS -> profileView?.showAvatarProgress(true)
                AvatarUploadService.Result.SUCCESS -> {
                    profileView?.showAvatarProgress(false)
                    setCroppedBitmap(status.bitmap)
                }
                AvatarUploadService.Result.FAILURE -> profileView?.showAvatarProgress(false)
            }
        }
    }

    fun setCroppedBitmap(bitmap: Bitmap?)
    {
        // Wraps the bitmap as a Glide resource so it can be cropped to 200x200
        val resized = jp.wasabeef.glide.transformations.CropCircleTransformation(activity)
                .transform(object : Resource<Bitmap?> {
                    override fun get(): Bitmap? {
                        return bitmap
                    }

                    override fun getSize(): Int {
                        // The wrapper does not own the bitmap, so it reports no size and recycle
                        // frees nothing.
                        return 0
                    }

                    override fun recycle() {
                    }
                }, 200, 200).get()
        // Passes no image address, so the view shows the supplied bitmap instead of loading one.
        profileView?.setAvatar(null, resized)
    }

    var customFieldsSuccess: Action1<CustomUserFields> = object : Action1<CustomUserFields>
    {
        override fun call(fields: CustomUserFields)
        {
            // Assumes a cached user exists when fields arrive; with none, this throws.
            val user = userHelper.getLatestUser()!!
            val customUserValues = user.customUserValues
            fields.populate2(customUserValues)

            profileView?.setCustomFields(fields.customUserFields)
            // Hides the custom-fields section when the merged list is empty.
            profileView?.setCustomFieldsVisible(fields.customUserFields.isNotEmpty())
        }
    }

}

/*
 * Runs the profile setup step after sign-up, where the user sets a display name, avatar, custom
 * profile fields and mailing list choices, then finishes onboarding and opens the logged-in main
 * screen. onCreate reads the name and avatar from the launch intent, wires up validation and the
 * done button, and starts fetching custom fields and mailing lists; onResume subscribes to the
 * results of those fetches and of the account update. The done button uploads the avatar, sends
 * the name if it validates, and registers any opted-in mailing lists. A successful account update
 * saves the custom fields through the fragment, then completes onboarding, and either outcome of
 * that leads to the main screen.
 */
package uk.co.valroro.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import java.io.IOException
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit.RetrofitError
import rx.functions.Action1
import uk.co.valroro.adapter.MailingListAdapter
import uk.co.valroro.util.AlertDialogs
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.UpdateUserAccountRequest
import uk.co.valroro.api.service.AvatarUploadService
import uk.co.valroro.api.service.CompleteOnboardingService
import uk.co.valroro.api.service.CustomFieldsService
import uk.co.valroro.api.service.GetMailingListService
import uk.co.valroro.api.service.UpdateUserAccountService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.analytics.AppAnalytics
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.helpers.AppPreferences
import uk.co.valroro.helpers.BitmapLoader
import uk.co.valroro.helpers.DialogHelper
import uk.co.valroro.helpers.ImageUtils
import uk.co.valroro.helpers.ImageViewBlur
import uk.co.valroro.helpers.NavigationHelper as NavHelper
import uk.co.valroro.helpers.PermissionHelper2
import uk.co.valroro.helpers.ToastFactory as ToastHelper
import uk.co.valroro.helpers.UriHelper
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.image.ImageDisplayer
import uk.co.valroro.image.ImageStyle
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.CustomUserFields
import uk.co.valroro.model.ErrorResponse
import uk.co.valroro.model.User
import uk.co.valroro.subscription.SubscriptionStatusManager
import uk.co.valroro.ui.base.ActivityResultRouter
import uk.co.valroro.ui.base.RequestCode
import uk.co.valroro.ui.dialog.DiscipleProgressDialog
import uk.co.valroro.ui.profile.edit.EditProfileFragment
import uk.co.valroro.ui.profile.edit.IUsernameValidatorCallback
import uk.co.valroro.ui.profile.edit.UsernameValidator
import uk.co.valroro.ui.profile.edit.WithSaveButton
import uk.co.valroro.view.CroppedImage

/**
 * Implements WithSaveButton so that enableDisableSave can report custom-field validity, which
 * gates the done button together with the username check.
 */
class UpdateUserActivity : BaseActivity(), WithSaveButton {

    /**
     * All injected services are lateinit and are filled by the inject call in onCreate, so none of
     * them may be touched before that call.
     */
    @Inject
    lateinit var getMailingListService: GetMailingListService

    @Inject
    lateinit var avatarUploadService: AvatarUploadService

    @Inject
    lateinit var mToastHelper: ToastHelper

    @Inject
    lateinit var updateUserAccountService: UpdateUserAccountService

    @Inject
    lateinit var navHelper: NavHelper

    @Inject
    lateinit var imageDisplayer: ImageDisplayer

    @Inject
    lateinit var tracking: AppAnalytics

    @Inject
    lateinit var discipleApi: DiscipleApi

    @Inject
    lateinit var imgBlur: ImageViewBlur

    @Inject
    lateinit var customUserFieldsService: CustomFieldsService

    @Inject
    lateinit var completeOnboardingService: CompleteOnboardingService

    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager

    @Inject
    lateinit var activityResultHandler: ActivityResultRouter

    /**
     * Extra keys that callers put into the launch intent to prefill the display name and avatar.
     */
    companion object {

        val ARG_DISPLAY_NAME = "displayName"

        val ARG_AVATAR_URL = "avatarUrl"
    }

    /**
     * Only set from the avatar extra in onCreate. A picture picked in onActivityResult is uploaded
     * there and does not change this field, which the done button and analytics use to decide
     * whether an avatar exists.
     */
    var selectedImageUri: Uri? = null
    /**
     * Kept so that the analytics call after a successful update can tell whether the name was
     * changed from its prefilled value.
     */
    var incomingDisplayName: String? = null

    private var progressDialog: DiscipleProgressDialog? = null

    private var customFieldsFragment: EditProfileFragment? = null
    /**
     * Starts false, so the done button stays disabled until enableDisableSave reports that the
     * custom fields are valid.
     */
    private var customFieldsValidated: Boolean = false
    var usernameValidator: UsernameValidator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.update_user)

        DiscipleApplication.getAppComponent().inject(this)

        // Setting a click listener makes the root container clickable, so taps on empty space are
        // consumed there.
        findViewById<ConstraintLayout>(R.id.user_screen_container).setOnClickListener { }

        // Cleared at the start of the flow and set back to true only in continueToNextActivity,
        // once onboarding is finished.
        AppPreferences.setUserUpdatedProfile(this, false)

        progressDialog = DiscipleProgressDialog.newInstance(false)

        val incomingAvatarUrl = intent.getStringExtra(ARG_AVATAR_URL)
        if (incomingAvatarUrl != null) {
            selectedImageUri = Uri.parse(incomingAvatarUrl)
        }

        incomingDisplayName = intent.getStringExtra(ARG_DISPLAY_NAME)

        // The callbacks map each validation outcome onto the name field. Too short or too long
        // shows an error, valid clears it, and a name unchanged from the initial one shows a
        // required hint as helper text.
        usernameValidator = UsernameValidator(incomingDisplayName, 26, object : IUsernameValidatorCallback {
            override fun onTooShort() {
                findViewById<TextInputLayout>(R.id.update_username_container)?.error = getString(R.string.error_message_empty_username)
            }

            override fun onValid() {
                findViewById<TextInputLayout>(R.id.update_username_container)?.error = null
            }

            override fun onTooLong() {
                findViewById<TextInputLayout>(R.id.update_username_container)?.error = getString(R.string.error_message_validate_username)
            }

            override fun onSameAsInitial() {
                findViewById<TextInputLayout>(R.id.update_username_container)?.helperText = "*Required"
            }
        })

        findViewById<TextInputLayout>(R.id.update_username_container)?.hint = getString(R.string.name)
        findViewById<View>(R.id.update_username_container).findViewById<TextInputEditText>(R.id.text_input_edittext)?.inputType = InputType.TYPE_CLASS_TEXT
        findViewById<View>(R.id.update_username_container).findViewById<TextInputEditText>(R.id.text_input_edittext)?.maxLines = 1

        // Prefills the field only when a non-empty name arrived, so a null or empty extra leaves
        // the hint visible.
        if (!incomingDisplayName.isNullOrEmpty()) {
            findViewById<View>(R.id.update_username_container).findViewById<TextInputEditText>(R.id.text_input_edittext).setText(incomingDisplayName, TextView.BufferType.EDITABLE)
        }

        // The order matters. The loading dialog is shown first, then the avatar upload is fired
        // without waiting, then the account update is sent or the dialog is hidden. On success the
        // dialog is hidden later by the updateUserAccountService subscriber in onResume. Mailing
        // lists are registered whatever the validation outcome.
        findViewById<TextView>(R.id.update_profile_p_done_button).setOnClickListener {
            showLoading()
            try {
                // The bitmap comes from whatever drawable the avatar view currently holds, either
                // a Glide bitmap drawable or a plain BitmapDrawable. Any other type is only logged
                // and nothing is uploaded.
                if (selectedImageUri != null && findViewById<ImageView>(R.id.avatar_image) != null) {

                    if (findViewById<ImageView>(R.id.avatar_image).drawable != null) {

                        val tg = findViewById<ImageView>(R.id.avatar_image).drawable.current
                        if (tg is GlideBitmapDrawable) {

                            val bm = tg.bitmap
                            if (bm != null) {
                                avatarUploadService.update(AvatarUploadService.AvatarUploadParams(bm, selectedImageUri!!.path))
                            }

                        } else if (findViewById<ImageView>(R.id.avatar_image).drawable.current is BitmapDrawable) {

                            val tg = findViewById<ImageView>(R.id.avatar_image).drawable.current as BitmapDrawable
                            val bm_ = tg.bitmap
                            avatarUploadService.update(AvatarUploadService.AvatarUploadParams(bm_, selectedImageUri!!.path))
                        } else {
                            DebugLog.logError("WTF image type is fucking unkmown")
                        }


                    }
                }
                // usernameValidator is assigned earlier in onCreate, before this listener can run,
                // so the non-null assertion holds here.
                val validator = usernameValidator!!
                if (validator.validate(findViewById<View>(R.id.update_username_container)?.findViewById<TextInputEditText>(R.id.text_input_edittext)?.text?.toString(), false)) {
                    // Only the display name is filled in the request; every other field is passed
                    // as null.
                    updateUserAccountService.update(UpdateUserAccountRequest(null, null, null, null,
                            findViewById<View>(R.id.update_username_container).findViewById<TextInputEditText>(R.id.text_input_edittext).text.toString(),
                            null))
                } else {
                    hideLoading()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            registerMailingLists()
        }

        if (selectedImageUri != null) {
            imageDisplayer.display(selectedImageUri.toString(), findViewById(R.id.avatar_image), ImageStyle.ROUNDED_AVATAR)
        }

        findViewById<ImageView>(R.id.avatar_image).setOnClickListener {
            // The CHANGE_AVATAR request code is what onActivityResult matches, by its ordinal, to
            // handle the chosen picture.
            PermissionHelper2().requestPermissions(this, listOf("android.permission.READ_EXTERNAL_STORAGE"), RequestCode.CHANGE_AVATAR)
        }

        findViewById<TextView>(R.id.umg_tc).setHighlightColor(Color.TRANSPARENT)

        // LinkMovementMethod makes links in the terms text tappable, and the transparent highlight
        // set above hides the tap highlight.
        findViewById<TextView>(R.id.umg_tc).setMovementMethod(LinkMovementMethod.getInstance());

        drawBackground()

        // The network fetch is posted back onto the UI thread through doAsync instead of running
        // inline in onCreate. Its results arrive through the subscribers set up in onResume.
        doAsync {
            uiThread {
                updateNetworkData()
            }
        }

        setupUserNameField()
    }

    /**
     * Re-runs the done-button check on every edit. The call at the end computes the initial state
     * for the prefilled name.
     */
    fun setupUserNameField() {
        findViewById<View>(R.id.update_username_container)?.findViewById<TextInputEditText>(R.id.text_input_edittext)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                enableDisableDoneButton()
            }

        })

        enableDisableDoneButton()
    }

    /**
     * The button is enabled only when both the name and the custom fields are valid. For example,
     * a valid name with customFieldsValidated still false leaves it disabled. An invalid name also
     * hides the loading dialog.
     */
    private fun enableDisableDoneButton() {
        val validator = usernameValidator
        val isUsernameValid = validator?.validate(findViewById<View>(R.id.update_username_container)?.findViewById<TextInputEditText>(R.id.text_input_edittext)?.text?.toString(), false) ?: false
        if (!isUsernameValid) {
            hideLoading()
        }
        findViewById<TextView>(R.id.update_profile_p_done_button)
                .isEnabled = isUsernameValid && customFieldsValidated
    }

    /**
     * A bitmap background is shown blurred with a translucent colour overlay. Any other drawable
     * is shown as it is, and the overlay is made INVISIBLE, which keeps its layout space.
     */
    fun drawBackground() {
        var backRes = resources.getDrawable(R.drawable.ref_update_user_background)

        // Combines the overlay colour resource with the opacity-percent integer resource into one
        // colour value for the overlay view.
        val alpha = ImageUtils.applyAlphaPercent(resources, R.color.ref_update_user_background_overlay_colour, R.integer.ref_update_user_background_overlay_opacity_percent)

        if (backRes is BitmapDrawable) {
            ImageViewBlur.display(findViewById<CroppedImage>(R.id.update_user_background_image), R.drawable.ref_update_user_background, this@UpdateUserActivity)
            findViewById<ImageView>(R.id.update_user_background_overlay).setBackgroundColor(alpha)
            findViewById<ImageView>(R.id.update_user_background_overlay).visibility = View.VISIBLE
        } else {
            findViewById<CroppedImage>(R.id.update_user_background_image).setImageDrawable(backRes)
            findViewById<ImageView>(R.id.update_user_background_overlay).visibility = View.INVISIBLE
        }
    }


    /**
     * The adapter is set only when a non-empty list of mailing lists arrives, so it is null
     * otherwise and nothing is registered. The range 0..itemCount-1 covers every row, and a row
     * whose registerMailingListItem returns true gets its own background task.
     */
    fun registerMailingLists() {
        val adapter = findViewById<RecyclerView>(R.id.mail_list).adapter
        if (adapter != null) {
            for (i in 0..adapter.itemCount - 1) {
                if ((adapter as MailingListAdapter).registerMailingListItem(i)) {
                    doAsync(task = RegisterMailingListTask(adapter, i, this))
                }
            }
        }
    }

    /**
     * Both the success and the error subscribers continue to the main screen, so a failure to
     * complete onboarding does not block the user. The subscriptions are made before update() is
     * called.
     */
    private fun startNextActivity(success: User?, subscriptionStatusManager: SubscriptionStatusManager) {
        subscribe(completeOnboardingService) {
            continueToNextActivity(success, subscriptionStatusManager)
        }
        subscribe(completeOnboardingService.errorObservable()) {
            continueToNextActivity(success, subscriptionStatusManager)
        }
        completeOnboardingService.update()
    }

    /**
     * Marks the profile as updated and opens the logged-in main screen; neither parameter is read
     * here.
     */
    private fun continueToNextActivity(success: User?, subscriptionStatusManager: SubscriptionStatusManager) {
        AppPreferences.setUserUpdatedProfile(this, true)
        AppNavigator(this).startLoggedInMain(false)
    }

    override fun onResume() {
        super.onResume()

        // The list, its label and the terms text are set up or made visible only when at least one
        // mailing list is returned.
        subscribe(getMailingListService) {
            if (it.mailingLists.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.mail_list).layoutManager = LinearLayoutManager(this@UpdateUserActivity)
                findViewById<RecyclerView>(R.id.mail_list).adapter = MailingListAdapter(it.mailingLists)

                findViewById<TextView>(R.id.mail_list_label).visibility = View.VISIBLE
                findViewById<TextView>(R.id.umg_tc).visibility = View.VISIBLE
            }
        }

        // After tracking whether the name and avatar changed, the custom fields are saved through
        // the fragment. Only when that save succeeds does onboarding completion start; a failed
        // save just hides the loading dialog.
        subscribe(updateUserAccountService) {
            val user = it.user

            tracking.trackProfileUpdate(
                    findViewById<View>(R.id.update_username_container).findViewById<TextInputEditText>(R.id.text_input_edittext).text.toString() != incomingDisplayName,
                    selectedImageUri != null)

            customFieldsFragment?.onSave({
                hideLoading()
                startNextActivity(user, subscriptionStatusManager)
            }, {
                hideLoading()
            })
        }

        // The display_name error code picks the dialog. "too_short" shows the validation message,
        // "not_available" and "taken" both show the name-taken message, and any other code gets a
        // generic alert. Focus then returns to the name field. A null error only hides the loading
        // dialog.
        subscribe(updateUserAccountService.errorObservable()) {
            hideLoading()
            val e = it?.let { error -> ErrorResponse.fromRetrofitError(error) }

            if (e != null) {
                if (e.errors.get("display_name") as String? == "too_short") {
                    AlertDialogs.show(R.string.something_wrong, R.string.error_message_validate_username, this@UpdateUserActivity)
                } else if (e.errors.get("display_name") as String? == "not_available") {
                    AlertDialogs.show(R.string.error_message_user_taken, R.string.error_message_user_taken_desc, this@UpdateUserActivity)
                } else if (e.errors.get("display_name") as String? == "taken") {
                    AlertDialogs.show(R.string.error_message_user_taken, R.string.error_message_user_taken_desc, this@UpdateUserActivity)
                } else {
                    DialogHelper.showOkAlert(R.string.something_wrong, R.string.error_message_user_taken_desc, this@UpdateUserActivity)
                }
                findViewById<View>(R.id.update_username_container)?.findViewById<TextInputEditText>(R.id.text_input_edittext)?.requestFocus()

            }
        }

        // The handlers are the customFieldsSuccess and customFieldsFailed properties defined
        // below.
        subscribe(customUserFieldsService.asObservable(), customFieldsSuccess)
        subscribe(customUserFieldsService.errorObservable(), customFieldsFailed)

    }

    /**
     * Starts both fetches; their results reach the subscribers registered in onResume.
     */
    fun updateNetworkData() {
        customUserFieldsService.update()
        getMailingListService.update()
    }

    /**
     * After the toast, falls back to the success path with an empty field list. This means the
     * custom-fields fragment is still created, with no fields in it.
     */
    private val customFieldsFailed: Action1<RetrofitError> = Action1 {
        mToastHelper.makeToast(this, getString(R.string.error_generic), false, false).show()
        customFieldsSuccess.call(CustomUserFields(ArrayList()))
    }

    /**
     * Fills the fetched field definitions with the latest stored user's values, or with an empty
     * list when there is no user. A fresh EditProfileFragment is then placed into the container,
     * replacing any fragment that is already there.
     */
    private val customFieldsSuccess = Action1<CustomUserFields> { fields ->
        val customValues = UserHelper(this).getLatestUser()?.customUserValues ?: ArrayList()
        fields.populate(customValues)
        // The cast requires customUserFields to be an ArrayList at runtime, otherwise it throws.
        val args = EditProfileFragment.getBundle(customValues, fields.customUserFields as ArrayList<CustomUserField>, true)
        customFieldsFragment = EditProfileFragment()
        customFieldsFragment?.arguments = args
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.custom_values_container_fragment, customFieldsFragment!!)
                .commit()
    }

    /**
     * For CHANGE_AVATAR, an OK result with data is resolved to a path, loaded as a correctly
     * oriented bitmap, shown in the avatar view and uploaded at once. If an IOException occurs
     * while loading, the method returns with nothing changed. Every other request code goes to the
     * shared result router.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DebugLog.logPair(requestCode, resultCode)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RequestCode.CHANGE_AVATAR.ordinal) {

            if (Activity.RESULT_OK == resultCode && data != null) {
                val u = UriHelper.getPath(this, data.data)
                val uri = Uri.parse(u)
                var bitmap: Bitmap? = null
                try {
                    bitmap = BitmapLoader.loadOrientedBitmap(this, uri)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                }
                findViewById<ImageView>(R.id.avatar_image).setImageBitmap(bitmap)
                avatarUploadService.update(AvatarUploadService.AvatarUploadParams(bitmap, uri.path))

            }
        } else {
            activityResultHandler.onActivityResult(requestCode, resultCode, data, this)
        }
    }


    private fun showLoading() {
        progressDialog?.show(supportFragmentManager, "dialogLoadingId")
    }

    /**
     * Dismisses only when the dialog is actually added, so calling this while no dialog is showing
     * does nothing.
     */
    private fun hideLoading() {
        if (progressDialog?.isAdded ?: false) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Left empty, so the back button does nothing on this screen.
     */
    override fun onBackPressed() {

    }

    /**
     * Stores the fragment's validity and recomputes the done button from it and the username.
     * Unlike enableDisableDoneButton, it never hides the loading dialog.
     */
    override fun enableDisableSave(customFieldsValidated: Boolean) {
        this.customFieldsValidated = customFieldsValidated
        val validator = usernameValidator
        val isUsernameValid = validator?.validate(findViewById<View>(R.id.update_username_container)?.findViewById<TextInputEditText>(R.id.text_input_edittext)?.text?.toString(), false) ?: false
        findViewById<TextView>(R.id.update_profile_p_done_button)
                .isEnabled = isUsernameValid && this.customFieldsValidated
    }
}

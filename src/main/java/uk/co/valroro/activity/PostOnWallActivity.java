/*
 * Lets the user write a new wall post, a comment on a post, or a repost, optionally with one
 * image, video, meme or GIF, and submits it through injected services. onCreate reads the screen
 * type, group key and post id from the launch extras, then sets up each button from that type and
 * the remote configuration. Picker results arrive in onActivityResult, which sets the shared draft
 * fields mediaBitmap, mediaPath, isVideo and giphyId. The post button calls startUpload: attached
 * media is uploaded first, and the create request is sent only when the upload completes.
 * Subscriptions registered in onResume handle service responses and errors, either finishing with
 * a result code or re-enabling the inputs.
 */
package uk.co.valroro.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.api.AssetType;
import uk.co.valroro.api.CreateCommentParams;
import uk.co.valroro.api.request.CreateCommentRequest;
import uk.co.valroro.api.request.CreatePostRequest;
import uk.co.valroro.api.request.PostRequestOptions;
import uk.co.valroro.api.request.RepostRequest;
import uk.co.valroro.api.response.CreateCommentResponse;
import uk.co.valroro.api.response.CreatePostResponse;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.CreateCommentService;
import uk.co.valroro.api.service.CreatePostService;
import uk.co.valroro.api.service.RepostService;
import uk.co.valroro.api.service.RetrieveUploadParametersService;
import uk.co.valroro.api.service.S3ImageUploader;
import uk.co.valroro.api.service.S3Uploader;
import uk.co.valroro.api.service.S3VideoUploader;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.atmention.AtMentionWatcher;
import uk.co.valroro.atmention.SuggestionResult;
import uk.co.valroro.dialog.MediaPickerDialog;
import uk.co.valroro.dialog.MediaPickerFragment;
import uk.co.valroro.dialog.PostSettingsDialog;
import uk.co.valroro.fragment.WallFragment;
import uk.co.valroro.giphy.GifSet;
import uk.co.valroro.helpers.BitmapLoader;
import uk.co.valroro.helpers.DialogHelper;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.helpers.UriUtil;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.model.Group;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.User;
import uk.co.valroro.model.UserContent;
import uk.co.valroro.model.s3.S3UploadParameters;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.ui.SnackbarHelper;
import uk.co.valroro.ui.base.RequestCode;
import uk.co.valroro.util.AlertDialogs;
import uk.co.valroro.util.BitmapScaler;

/**
 * The draft lives in fields shared by the picker callbacks, the upload listener and the response
 * handlers, so changing how one of them sets a field affects the others.
 */
public class PostOnWallActivity extends BaseActivity {

  /**
   * Decides which request the post button sends. POST creates a post, COMMENT comments on postId,
   * and REPOST reposts postId. REPOST also hides the media, GIF and meme buttons.
   */
  public enum ScreenType {
    POST,
    COMMENT,
    REPOST
  }

  /**
   * Guards a media-picking click. When media is already attached (hasMedia), the user must confirm
   * replacing it, and the wrapped listener runs only on the positive button. With no media, it
   * runs at once.
   */
  private class ClickConfirmListener implements View.OnClickListener {

    private View.OnClickListener wrappedListener;

    public ClickConfirmListener(View.OnClickListener wrappedListener) {
      this.wrappedListener = wrappedListener;
    }

    @Override
    public void onClick(View v) {
      if (hasMedia) {
        new AlertDialog.Builder(PostOnWallActivity.this)
            .setView(DialogHelper.Views.createDialogView(PostOnWallActivity.this,
                R.string.warning,
                R.string.warning_replace_post_media))
            .setPositiveButton(R.string.replace, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                wrappedListener.onClick(v);
              }
            })
            .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
              }
            })
            .show();
      } else {
        wrappedListener.onClick(v);
      }
    }
  }

  /**
   * These are filled by the application component in onCreate, so none of them may be used before
   * that injection call.
   */
  @Inject protected RetrieveUploadParametersService uploadParamsService;
  @Inject protected CreatePostService createPostService;
  @Inject protected PostAnalytics analyticsTracker;
  @Inject protected CreateCommentService createCommentService;
  @Inject protected RepostService repostService;
  @Inject protected NavigationHelper mediaHelper;
  @Inject NetworkChecker networkMonitor;
  @Inject UiSectionManager sectionManager;

  /**
   * These are bound from the popup_newpost layout by ButterKnife.bind in onCreate.
   */
  @BindView(R.id.loader) RelativeLayout loader;
  @BindView(R.id.post_settings_button) View postSettingsButton;
  @BindView(R.id.add_gif_button) View addGifButton;
  @BindView(R.id.add_meme_button) View addMemeButton;
  @BindView(R.id.post) Button postButton;
  @BindView(R.id.addMedia) ImageView addMediaView;
  @BindView(R.id.newPostText) EditText postMessageText;
  @BindView(R.id.newPostImageView) ImageView postImageView;
  @BindView(R.id.gif_image) SimpleDraweeView gifImage;

  /**
   * This is assigned only in startUpload's media branch and is then used by uploadMedia's progress
   * listener and setMax.
   */
  private CircleProgressBar uploadProgressBar;
  @Inject ConfigurationServiceUncached configurationService3;

  private PostOnWallActivity.ScreenType screenType;
  private AtMentionWatcher suggestionHelper;
  private Bitmap mediaBitmap;
  private String mediaPath;
  private String groupKey;
  private String giphyId;
  private PostRequestOptions requestOptions;
  private PostSettingsDialog postSettingsDialog;
  /**
   * The analytics media type of the current attachment is set per picker branch in
   * onActivityResult and copied into requestOptions. It is null until media is picked, and the
   * PICK_VIDEO and PICK_CAMERA branches leave the previous value.
   */
  private PostAnalytics.PostType mediaType;
  private MediaPickerFragment mediaDialog;
  /**
   * These are reset at the start of each upload. uploadedBytes adds up the bytes reported by each
   * progress event, and it is logged with the elapsed time when the post response arrives.
   */
  private long uploadStartTime;
  private long uploadedBytes;
  private boolean isVideo;
  private boolean hasText;
  /**
   * This is set true after any handled picker result and is not cleared elsewhere, even when
   * setMedia rejects an oversized video. It drives the replace confirmation and lets the post
   * button act.
   */
  private boolean hasMedia;
  /**
   * This is true only for an attachment from the meme generator. finishWithContent passes it to
   * getTrackerMediaType for analytics.
   */
  private boolean mediaFromMeme;
  /**
   * The same list object is handed to AtMentionWatcher in onCreate and later passed to
   * CreatePostRequest.create for text posts.
   */
  private List<Long> taggedIds = new ArrayList<>();
  /**
   * 0 means there is no target post. uploadMedia relies on this to choose between creating a post
   * and commenting on postId.
   */
  private long postId = 0;
  private Configuration configuration;

  /**
   * Opens the screen as a new post in the given group, with postId 0.
   */
  public static void launch(Activity activity, Fragment fragment, String groupKey) {
    launchWithOptions(activity, fragment, groupKey, ScreenType.POST, 0);
  }

  /**
   * Packs the arguments under the keys that extractExtras reads. A null groupKey or type, or a
   * negative postId, is left out. Starting through the fragment when one is given sends the
   * JUST_CREATED_NEW_POST result to that fragment instead of the activity.
   */
  public static void launchWithOptions(Activity a,
                                       Fragment f,
                                       String groupKey,
                                       ScreenType type,
                                       long postId) {
    Intent i = new Intent(a, PostOnWallActivity.class);
    Bundle b = new Bundle();
    if (groupKey != null) {
      b.putString("groupKey", groupKey);
    }
    if (type != null) {
      b.putSerializable("screenType", type);
    }
    if (postId >= 0) {
      b.putLong("postId", postId);
    }
    i.putExtras(b);
    if (f != null) {
      f.startActivityForResult(i, RequestCode.JUST_CREATED_NEW_POST.ordinal());
    } else {
      a.startActivityForResult(i, RequestCode.JUST_CREATED_NEW_POST.ordinal());
    }
  }

  /**
   * Passes permission results to PermissionHelper2 together with the current picker. The picker
   * field stays null until showMediaDialog has run.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    new PermissionHelper2().handleMediaPermissionResult(mediaDialog,
        this,
        requestCode,
        permissions,
        grantResults);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context with the Calligraphy wrapper before the activity uses it, so the font
    // handling covers every view this screen inflates.
    super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.popup_newpost);
    ButterKnife.bind(this);
    DiscipleApplication.getAppComponent().inject(this);
    // -1 is MATCH_PARENT for both width and height, so the popup window fills the screen.
    getWindow().setLayout(-1, -1);
    configuration = configurationService3.getLatestConfiguration();
    // This must run before the setup calls below, because they branch on screenType, groupKey and
    // postId.
    extractExtras();

    setupMemeButton();
    setupMessageText();
    setupMediaButton();
    setupImageClick();
    setupPostButton();

    ((ImageView) findViewById(R.id.statusitem_postedbythumb)).setImageResource(R.drawable.icon_user_avatar_default);


    // setupPostSettings builds requestOptions. submitPost, uploadMedia and onActivityResult all
    // dereference it later.
    setupPostSettings();
    setupGifButton();

    // This is created after the setup calls. Their click listeners only call
    // suggestionHelper.hideChooser when clicked, so the field is assigned by then.
    suggestionHelper = new AtMentionWatcher(this, getSupportFragmentManager(), postMessageText);

    // Mentions are tracked against the shared taggedIds list and the target postId. The lambda
    // builds a mentions-type suggestion result for each item.
    suggestionHelper.watchMention(taggedIds, postId,
        item -> SuggestionResult.Companion.builder().mentions());

    // Hashtag suggestions are wired only when the fetched configuration enables them.
    if(configuration.getAreHashtagsEnabled()) {
      suggestionHelper.watchHashtag(item -> SuggestionResult.Companion.builder().hashtags());
    }
  }

  /**
   * The button is hidden by default and shown only on non-repost screens with GIF upload enabled.
   * The picker opens only while online, and its result comes back to onActivityResult as
   * PICK_GIPHY.
   */
  private void setupGifButton() {
    addGifButton.setVisibility(View.GONE);

    if (screenType != ScreenType.REPOST && configuration.isGifUploadEnabled()) {
      addGifButton.setVisibility(View.VISIBLE);
      addGifButton.setOnClickListener(new ClickConfirmListener(v -> {
        if (networkMonitor.isOnline()) {
          suggestionHelper.hideChooser();
          Intent intent = new Intent(PostOnWallActivity.this, GiphyActivity.class);
          startActivityForResult(intent, RequestCode.PICK_GIPHY.ordinal());
        } else {
          showMessage("No Internet Connection");
        }
      }));
    }
  }

  private void setupPostButton() {
    if (screenType == ScreenType.REPOST) {
      postButton.setText(R.string.post_repost);
    } else {
      postButton.setText(R.string.post_button);
    }

    // Taps are ignored while there is neither text nor media. Inputs are disabled before
    // startUpload so the draft cannot be edited or resubmitted mid-request. showError and the
    // comment error handler re-enable all of them, while resetLoader re-enables only the post
    // button.
    postButton.setOnClickListener(v -> {
      if (hasText || hasMedia) {
        setInputsEnabled(false);
        try {
          startUpload();
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void setupImageClick() {
    // Tapping the preview reopens the picker, behind the same replace confirmation.
    postImageView.setOnClickListener(new ClickConfirmListener(v -> showMediaDialog()));
  }

  private void setupMediaButton() {
    // The media button is hidden by default and shown for every screen type except REPOST.
    addMediaView.setVisibility(View.GONE);
    if (screenType != ScreenType.REPOST) {
      addMediaView.setVisibility(View.VISIBLE);
      addMediaView.setOnClickListener(new ClickConfirmListener(view -> {
        suggestionHelper.hideChooser();
        showMediaDialog();
      }));
    }
  }

  private void setupMessageText() {
    // Keeps the keyboard visible once the text field gains focus.
    postMessageText.setOnFocusChangeListener((view, focused) -> {
      if (focused) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
    });
    postMessageText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // hasText only gates the post button. submitPost reads the field again and checks it with
        // TextUtils.isEmpty itself.
        if (postMessageText.getText().toString().equals("")) {
          hasText = false;
        } else {
          hasText = true;
        }
      }
    });
  }

  private void setupMemeButton() {
    // The button is visible only when the meme generator is enabled and the screen is not a
    // repost. The click listener is attached either way.
    addMemeButton.setVisibility(View.GONE);
    if (configuration.isMemeGeneratorEnabled() && screenType != ScreenType.REPOST) {
      addMemeButton.setVisibility(View.VISIBLE);
    }
    addMemeButton.setOnClickListener(new ClickConfirmListener(v -> {
      suggestionHelper.hideChooser();
      showMemeMenu(PostOnWallActivity.this, v);
    }));
  }

  /**
   * Static so other screens can show the same menu. Each item only requests permissions, tagged
   * with MEME_PHOTO_CAPTURE or MEME_PHOTO_STORAGE; no picture is taken here. Returning false for
   * other items leaves them unhandled.
   */
  public static void showMemeMenu(Activity activity, View v) {
    final Activity postOnWallActivity = activity;
    PopupMenu popupMenu = new PopupMenu(postOnWallActivity, v);
    popupMenu.getMenuInflater().inflate(R.menu.add_meme_menu, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        List<String> permissions = new ArrayList<>();
        switch (item.getItemId()) {
          case R.id.add_meme_take_picture:
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.CAMERA);
            new PermissionHelper2().requestPermissions(postOnWallActivity,
                permissions,
                RequestCode.MEME_PHOTO_CAPTURE);
            return true;
          case R.id.add_meme_your_photos:
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            new PermissionHelper2().requestPermissions(postOnWallActivity,
                permissions,
                RequestCode.MEME_PHOTO_STORAGE);
            return true;
          default:
            return false;
        }
      }
    });
    popupMenu.show();
  }

  private void setupPostSettings() {
    // Defaults come from groupKey, the premium-authorisation flag and mediaType. mediaType is
    // still null here, so onActivityResult fills the media type in later.
    requestOptions = new PostRequestOptions(groupKey,
        configuration.isPremiumAuthorisationEnabled(),
        true,
        mediaType);
    User user = userHelper.getLatestUser();
    // isArtist is true only on a POST screen, and canPush is always false on a COMMENT screen.
    // These two flags limit what the settings dialog offers.
    boolean isArtist = user.isArtist() && screenType == ScreenType.POST;
    boolean canPush = user.canPush() && screenType != ScreenType.COMMENT;
    // Counts the groups the user can reach; more than one makes the settings button worth showing.
    boolean hasMultipleWalls = user.getAccessibleGroups().size() > 1;
    List<Group> accessibleGroups = user.getAccessibleGroups();
    // A repost targets the first accessible group's wall rather than groupKey.
    if (screenType == ScreenType.REPOST && accessibleGroups != null && accessibleGroups.size() > 0) {
      requestOptions.setWall(accessibleGroups.get(0).getKey());
    }

    // The trailing user.isArtist() means only artist users ever see the button. For example, an
    // artist on a COMMENT screen with a single wall gets false for all three flags, so the button
    // is hidden. The same artist on a POST screen always sees it.
    if ((isArtist
        || canPush
        || hasMultipleWalls)
        && user.isArtist()) {
      postSettingsButton.setVisibility(View.VISIBLE);
      postSettingsDialog = PostSettingsDialog.newInstance(requestOptions, canPush, isArtist);
      // The dialog replaces requestOptions with the object it returns, so later requests use the
      // chosen wall and notify flag.
      postSettingsDialog.setOnPostSettingsListener(options -> requestOptions = options);
      postSettingsButton.setOnClickListener(v ->
          postSettingsDialog.show(getFragmentManager(), PostSettingsDialog.class.getSimpleName()));
    } else {
      postSettingsButton.setVisibility(View.GONE);
    }
  }

  /**
   * Leaves the GIF, meme and settings buttons untouched.
   */
  private void setInputsEnabled(boolean enabled) {
    postButton.setEnabled(enabled);
    addMediaView.setEnabled(enabled);
    postMessageText.setEnabled(enabled);
    postImageView.setEnabled(enabled);
  }

  /**
   * Missing keys keep the field defaults: postId 0, and screenType and groupKey null.
   */
  private void extractExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("postId")) {
        this.postId = extras.getLong("postId");
      }
      if (extras.containsKey("screenType")) {
        this.screenType = (ScreenType) extras.getSerializable("screenType");
      }
      if (extras.containsKey("groupKey")) {
        this.groupKey = extras.getString("groupKey");
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home button finishes directly, without the discard confirmation that onBackPressed
    // shows.
    if (item.getItemId() == android.R.id.home) {
      this.finish();
    }
    return super.onOptionsItemSelected(item);
  }

  private void showMediaDialog() {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    // A new picker is created on every call and kept in mediaDialog, so onActivityResult can read
    // its output path and setMedia can dismiss it.
    mediaDialog = MediaPickerFragment.newInstance();
    mediaDialog.show(fragmentTransaction, "media_dialog");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Handlers for the post, comment and repost services are registered here. Requests sent by
    // submitPost and uploadMedia report back through them.
    subscribe(createPostService, new Action1() {
      @Override
      public void call(Object response) {
        handleResponse((CreatePostResponse) response);
      }

      public void handleResponse(CreatePostResponse response) {
        long loadEnd = System.currentTimeMillis();
        DebugLog.logTag("Uploaded " + uploadedBytes + " in " + (loadEnd - uploadStartTime) + "mS");
        // Attaches a local preview to the returned post. Image posts get mediaBitmap scaled to the
        // screen width, video posts get a MINI_KIND thumbnail rebuilt from mediaPath, and text or
        // GIF posts get none.
        switch (getContentType()) {
          case IMAGE: {
            response.getPost().setLocalBitmap(getScaledBitmap());
            break;
          }
          case VIDEO: {
            Bitmap OriginalBitmap = ThumbnailUtils.createVideoThumbnail(mediaPath,
                MediaStore.Images.Thumbnails.MINI_KIND);
            response.getPost().setLocalBitmap(OriginalBitmap);
            break;
          }
          default:
            break;
        }
        finishWithContent(response.getPost());
      }
    });
    // Post and repost failures go through showError. Comment failures only re-enable the inputs
    // and show no message.
    subscribe(createPostService.errorObservable(), new Action1() {
      @Override
      public void call(Object retrofitError) {
        handleError((RetrofitError) retrofitError);
      }

      public void handleError(RetrofitError retrofitError) {
        showError(retrofitError);
      }
    });
    subscribe(createCommentService, new Action1() {
      @Override
      public void call(Object createCommentResponse) {
        handleComment((CreateCommentResponse) createCommentResponse);
      }

      public void handleComment(CreateCommentResponse createCommentResponse) {
        finishWithContent(createCommentResponse.getComment());
      }
    });
    subscribe(repostService, new Action1() {
      @Override
      public void call(Object response) {
        handleRepost((CreatePostResponse) response);
      }

      public void handleRepost(CreatePostResponse createPostResponse) {
        // Reposts finish with the redirect-to-wall result rather than the content-type result
        // codes.
        finishWithPost(createPostResponse.getPost());
      }
    });
    subscribe(repostService.errorObservable(), new Action1() {
      @Override
      public void call(Object error) {
        handleError((RetrofitError) error);
      }

      public void handleError(RetrofitError retrofitError) {
        showError(retrofitError);
      }
    });
    subscribe(createCommentService.errorObservable(), new Action1() {
      @Override
      public void call(Object exception) {
        handleException((Exception) exception);
      }

      public void handleException(Exception e) {
        setInputsEnabled(true);
      }
    });
  }

  public void showError(RetrofitError retrofitError) {
    // A 500 status shows the server error text. Any other failure, including one with no HTTP
    // response, shows the generic posting error.
    if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 500) {
      new SnackbarHelper(this).showText(getString(R.string.server_error_try_again_later));
    } else {
      new SnackbarHelper(this).showText(getString(R.string.error_posting));
    }

    setInputsEnabled(true);
  }

  @Override
  public void onBackPressed() {

    // Back always asks before discarding the draft. Yes finishes without setting a result.
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setMessage(R.string.cancel_post_dialog_text);
    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    });

    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    AlertDialog dialog = alertDialog.create();

    dialog.show();
  }

  /**
   * Uses the display width in pixels as the target width for BitmapScaler. mediaBitmap must be
   * non-null, which holds on the IMAGE path that calls this.
   */
  protected Bitmap getScaledBitmap() {
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int width = size.x;
    return BitmapScaler.scaleBitmap(mediaBitmap, width);
  }

  /**
   * The post itself is not returned: the caller gets only the redirect-to-wall code and an empty
   * intent.
   */
  protected void finishWithPost(Post post) {
    final Intent data = new Intent();
    setResult(WallFragment.Companion.getREDIRECT_TO_WALL(), data);
    finish();
  }

  protected void finishWithContent(UserContent post) {
    UserContent.Type type = post.getType();

    // Media content yields -6 and text yields -5 for the launching screen. A GIF comment, for
    // example, yields -6.
    switch (type) {
      case IMAGE:
      case VIDEO:
      case AUDIO:
      case GIF:
        setResult(-6);
        break;
      case TEXT:
      default:
        setResult(-5);
        break;
    }

    // Recycling happens after the response handler has used mediaBitmap for the preview, and just
    // before finishing.
    if (mediaBitmap != null) {
      mediaBitmap.recycle();
    }

    // Creation is tracked with a type that separates memes from plain photos, and then a new
    // analytics session is started.
    final PostAnalytics.PostType postType = post.getTrackerMediaType(mediaFromMeme);
    analyticsTracker.trackCreation(postType);
    analyticsTracker.startSession();
    finish();
  }

  /**
   * Called by the upload listener on cancel or failure. It hides the loader and re-enables only
   * the post button.
   */
  private void resetLoader() {
    loader.setVisibility(View.GONE);
    postButton.setEnabled(true);
  }

  /**
   * Logs the path and accepts it only if the file exists and is under the limit.
   */
  public static boolean checkFileSize(String medPath) {
    DebugLog.logTag(medPath);
    File file = new File(medPath);
    return isFileUnderLimit(file);
  }

  // Files must be smaller than 100 MB
  public static boolean isFileUnderLimit(File file) {
    // 104857600 is 100 × 1024 × 1024 bytes. A file of exactly that size is rejected.
    return file.exists() && (file.length() < 104857600L);
  }

  private void startUpload() throws FileNotFoundException {
    // With media attached, the loader is shown and submitPost waits until uploadParamsService
    // delivers upload parameters through this subscription. Without media, submitPost runs at once
    // with null parameters, which the text and GIF-only branches never read.
    if (hasMediaAttached()) {
      loader.setVisibility(View.VISIBLE);
      subscribe(uploadParamsService, new Action1() {
        @Override
        public void call(Object params) {
          handleParameters((S3UploadParameters) params);
        }

        public void handleParameters(S3UploadParameters params) {
          try {
            submitPost(params);
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          }
        }
      });
      uploadParamsService.update();
      uploadProgressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
    } else {
      loader.setVisibility(View.GONE);
      submitPost(null);
    }
  }

  /**
   * An oversized video clears isVideo, mediaPath and mediaBitmap in setMedia, so it counts as no
   * attachment.
   */
  private boolean hasMediaAttached() {
    return isVideo || mediaBitmap != null;
  }

  private UserContent.Type getContentType() {
    // Video is checked first because a video attachment also sets mediaBitmap to its thumbnail.
    // Checking the bitmap first would report a video as IMAGE.
    if (isVideo) {
      return UserContent.Type.VIDEO;
    } else if (mediaBitmap != null) {
      return UserContent.Type.IMAGE;
    } else {
      return UserContent.Type.TEXT;
    }
  }

  /**
   * Picks one request in priority order: video, then image, then text, then a GIF on its own.
   */
  private void submitPost(final S3UploadParameters params) throws FileNotFoundException {
    DebugLog.logError(params);
    final String text = postMessageText.getEditableText().toString();
    boolean hasText = !TextUtils.isEmpty(text);
    boolean hasImage = mediaBitmap != null;
    String localPath = mediaPath;
    final File mediaFile = mediaPath == null ? null : new File(mediaPath);

    if (isVideo) {
      uploadMedia(params, text, new S3VideoUploader(mediaFile), mediaFile);
    } else if (hasImage) {
      uploadMedia(params, text, new S3ImageUploader(mediaBitmap, localPath), mediaFile);
    } else if (hasText) {
      // With text, POST and COMMENT also attach giphyId. REPOST sends only the text, the wall, the
      // notify flag and postId.
      if (screenType == ScreenType.REPOST) {
        repostService.update(new RepostRequest(text,
            requestOptions.getWall(),
            requestOptions.isNotify(),
            postId));
      } else if (screenType == ScreenType.POST) {
        CreatePostRequest createRequest =
            CreatePostRequest.create(text, requestOptions, taggedIds);
        if (giphyId != null) {
          createRequest.addGiphyGif(giphyId);
        }
        // The result arrives in the createPostService subscription made in onResume.
        createPostService.update(createRequest);
      } else if (screenType == ScreenType.COMMENT) {
        CreateCommentRequest request =
            new CreateCommentRequest(text, mediaType);
        request.addGiphyGif(giphyId);
        createCommentService.update(new CreateCommentParams(postId, request, AssetType.posts));
      }
    } else if (giphyId != null) {
      if (screenType == ScreenType.COMMENT) {
        CreateCommentRequest request =
            new CreateCommentRequest(text, mediaType);
        request.addGiphyGif(giphyId);
        createCommentService.update(new CreateCommentParams(postId, request, AssetType.posts));
      } else {
        CreatePostRequest createRequest =
            CreatePostRequest.create(text, requestOptions, taggedIds);
        createRequest.addGiphyGif(giphyId);
        createPostService.update(createRequest);
      }
    } else {
      // Reached only when there is no text, no media and no GIF.
      AlertDialogs.AlertDialogsInstance.show(this,
          getResources().getString(R.string.error_message_nocontent),
          getResources().getString(R.string.error_message_nocontent_desc));
    }
  }

  private void uploadMedia(final S3UploadParameters params,
                           final String text,
                           final S3Uploader
                               uploadAsset,
                           File imageFile)
      throws FileNotFoundException {
    // The counters start fresh, so the progress and the logged byte total cover only this upload.
    uploadedBytes = 0;
    uploadStartTime = System.currentTimeMillis();
    // The create request is built inside the listener, so the post or comment is sent only after
    // the asset upload completes.
    uploadAsset.upload(
        new ProgressListener() {

          @Override
          public void progressChanged(ProgressEvent progressEvent) {
            DebugLog.logTag(progressEvent.getEventCode() + " : " + progressEvent.getBytesTransferred());
            // 0 reports transferred bytes, 4 creates the post once the upload is done,
            // 8 and 16 end the upload without a post
            switch (progressEvent.getEventCode()) {
              case ProgressEvent.CANCELED_EVENT_CODE:
                DebugLog.countCalls("Canceled");
                resetLoader();
              case ProgressEvent.FAILED_EVENT_CODE:
                resetLoader();
                break;
              case 0:
                uploadedBytes += progressEvent.getBytesTransferred();
                // Progress is the share of the content length sent so far. For example, 2 MB sent
                // of 8 MB gives 0.25, which the bar shows as 25.
                float progress = (float) uploadedBytes / (float) uploadAsset.getContentLength();
                uploadProgressBar.setProgress((int) (100 * progress));
                break;
              case ProgressEvent.COMPLETED_EVENT_CODE:
                // postId 0 creates a new post. Any other postId turns the upload into a comment on
                // that post.
                if (postId == 0) {
                  CreatePostRequest r =
                      new CreatePostRequest(text, requestOptions);
                  // The uploader adds its media to the request before it is sent.
                  uploadAsset.addMediaTo(r);
                  createPostService.update(r);
                } else {
                  CreateCommentRequest r =
                      new CreateCommentRequest(text, mediaType);
                  CreateCommentParams p = new CreateCommentParams(postId, r, AssetType.posts);
                  uploadAsset.addMediaTo(r);
                  createCommentService.update(p);
                }
                break;
            }
          }
        },
        params);
    // The maximum is set after upload() starts, so early progress events may already have updated
    // the bar against the old maximum. Progress is shown as a percentage, so the maximum is 100.
    uploadProgressBar.setMax(100);
  }

  @Override
  protected void onActivityResult(int requestcode, int resultcode, Intent i) {
    // Only RESULT_OK results are handled. Any exception is printed and logged to Crashlytics
    // instead of crashing the screen.
    if (resultcode == RESULT_OK) {
      try {
        // Keeps the low 16 bits for logging. Requests started from a support fragment carry extra
        // bits above them.
        int requestCode = requestcode & (0xFFFF);
        DebugLog.logError(requestCode);
        // Earlier media state is cleared before the switch, so a new pick replaces any previous
        // image, video or meme. giphyId is only overwritten by a new GIF pick.
        gifImage.setVisibility(View.GONE);
        postImageView.setVisibility(View.VISIBLE);
        mediaPath = null;
        mediaBitmap = null;
        isVideo = false;
        mediaFromMeme = false;
        RequestCode code = RequestCode.Companion.fromCode(requestcode);
        switch (code) {
          case PICK_GIPHY: {
            gifImage.setVisibility(View.VISIBLE);
            mediaType = PostAnalytics.PostType.GIF;
            // The GIF picker returns its selection under the GIPHY_PARCELABLE key. The
            // high-resolution URL is used for the autoplaying preview.
            GifSet picker = i.getParcelableExtra("GIPHY_PARCELABLE");
            giphyId = picker.getId();
            postImageView.setVisibility(View.GONE);
            DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(ImageRequest.fromUri(picker.getHiRes().getUrl()))
                .build();
            gifImage.setController(ctrl);
            break;
          }
          case PICK_MEDIA: {
            mediaType = PostAnalytics.PostType.Photo;
            Uri requestedImageUri = i.getData();
            setMedia("image", null, requestedImageUri.toString());
            mediaFromMeme = false;
            break;
          }
          case PICK_VIDEO: {
            // Camera and video capture write to the picker's output path, which is wrapped as a
            // file URI. These branches leave mediaType as it was.
            String path = mediaDialog.getOutputPath();
            setMedia("video", path, "file://" + path);
            mediaFromMeme = false;
            break;
          }
          case PICK_CAMERA: {
            String path = mediaDialog.getOutputPath();
            setMedia("image", path, "file://" + path);
            mediaFromMeme = false;
            break;
          }
          case PICK_MEDIA_VIDEO: {
            mediaType = PostAnalytics.PostType.Video;
            Uri requestedImageUri = i.getData();
            setMedia("video", null, requestedImageUri.toString());
            mediaFromMeme = false;
            break;
          }
          case REQUEST_CREATE_MEME: {
            mediaType = PostAnalytics.PostType.Meme;

            // The meme screen returns the saved image as a URI string. It becomes mediaPath and is
            // decoded into mediaBitmap for upload.
            mediaPath = i.getStringExtra("meme_bitmap");
            Uri createdMemeUri = Uri.parse(mediaPath);
            postImageView.setImageURI(createdMemeUri);
            mediaBitmap = BitmapLoader.loadBitmap(this, createdMemeUri);
            mediaFromMeme = true;
            Toast.makeText(getApplication().getApplicationContext(),
                R.string.meme_saved_message,
                Toast.LENGTH_LONG).show();
            break;
          }
          case REQUEST_IMAGE_CAPTURE_FOR_MEME: {
            // This and the gallery branch only chain into the meme generator, whose result returns
            // later as REQUEST_CREATE_MEME. hasMedia is still set true below.
            startActivityForResult(MemeGeneratorActivity.createCaptureIntent(this),
                RequestCode.REQUEST_CREATE_MEME.ordinal());

            break;
          }
          case REQUEST_IMAGE_GALLERY_FOR_MEME: {
            Uri requestedImageUri = i.getData();
            startActivityForResult(MemeGeneratorActivity.createIntent(this, requestedImageUri),
                RequestCode.REQUEST_CREATE_MEME.ordinal());

            break;
          }
          default:
            break;
        }
        // Runs after every handled code, copying the current mediaType into requestOptions and
        // enabling the post button.
        requestOptions.setMediaType(mediaType);
        postButton.setEnabled(true);
        hasMedia = true;
      } catch (Exception e) {
        e.printStackTrace();
        Crashlytics.logException(e);
      }
    }
  }

  private void setMedia(String mimeType, String resolvedPathToMedia, String mediaUri) {
    // Any earlier bitmap is recycled before it is replaced.
    if (mediaBitmap != null) {
      DebugLog.logTag("Bitmap size: " + mediaBitmap.getByteCount());
      mediaBitmap.recycle();
    }
    if (mimeType.equals("video")) {
      isVideo = true;
      if (mediaUri != null) {
        // A URI needs converting to a file path before the size check and thumbnail extraction can
        // read the file.
        mediaPath = resolveFilePath(resolvedPathToMedia, mediaUri, this);
      } else {
        mediaPath = resolvedPathToMedia;
      }
      // Videos of 100 MB or more, and paths that do not exist, are rejected here.
      if (checkFileSize(mediaPath)) {
        // The full-screen thumbnail serves both as the preview and as mediaBitmap.
        mediaBitmap = ThumbnailUtils.createVideoThumbnail(mediaPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        postImageView.setImageBitmap(mediaBitmap);
        if (mediaDialog != null) {
          mediaDialog.dismiss();
        }
      } else {
        // The path is cleared, the bitmap set to null and isVideo reset, so hasMediaAttached()
        // reports no media.
        isVideo = false;
        mediaPath = "";
        mediaBitmap = null;
        postImageView.setImageBitmap(mediaBitmap);
        Toast.makeText(PostOnWallActivity.this, R.string.post_file_size_too_large, Toast.LENGTH_SHORT).show();
      }
    } else {
      isVideo = false;
      mediaBitmap = null;
      // The orientation matrix is read from the original URI before it is converted. It is then
      // applied while loading a bitmap sized for the preview view.
      Matrix orientationMatrix = BitmapLoader.getOrientationMatrix(PostOnWallActivity.this,
          Uri.parse(mediaUri));
      mediaPath = UriUtil.INSTANCE.getImageUrlWithAuthority(PostOnWallActivity.this, Uri.parse(mediaUri));
      mediaBitmap = BitmapLoader.loadBitmapForView(PostOnWallActivity.this, Uri.parse(mediaPath),
          postImageView, orientationMatrix);
      postImageView.setImageBitmap(mediaBitmap);
      if (mediaDialog != null) {
        mediaDialog.dismiss();
      }
    }
  }

  /**
   * Turns a picked video URI into a file path. Media-document URIs look up the DATA column by the
   * part of the document id after the colon, so an id of the form "video:42" queries _ID 42. Other
   * content URIs go through UriHelper, and anything else keeps dataVideoPath.
   */
  public static String resolveFilePath(String dataVideoPath, String videoUriPath, Context context) {
    String filePath = dataVideoPath;
    Uri videoUri = Uri.parse(videoUriPath);
    if (videoUri.toString().toLowerCase(Locale.getDefault()).contains("providers.media.document")) {
      String id = DocumentsContract.getDocumentId(videoUri).split(":")[1];
      String[] column = {MediaStore.Video.Media.DATA};
      String sel = MediaStore.Video.Media._ID + "=?";
      Cursor cursor = context.getContentResolver().
          query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
              column, sel, new String[]{id}, null);

      int columnIndex = cursor.getColumnIndex(column[0]);

      // No matching row yields a null path.
      if (cursor.moveToFirst()) {
        filePath = cursor.getString(columnIndex);
      } else {
        filePath = null;
      }
      cursor.close();
    } else if (videoUri.toString().toLowerCase(Locale.getDefault()).contains("content")) {
      filePath = uk.co.valroro.helpers.UriHelper.getPath(context, videoUri);
    } else if (videoUri == null) {
      filePath = null;
    }
    return filePath;
  }
}

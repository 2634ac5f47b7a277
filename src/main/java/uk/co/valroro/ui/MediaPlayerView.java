/*
 * Binds a media player layout's buttons, seek bar, labels and album image to the shared
 * MediaPlayerHolder.player, and redraws those widgets from state pushed in through updateState.
 * Clicks, seek-bar drags and swipes on the album image go straight to the player, and updateState
 * then refreshes the widgets. updateState caches the last title, album and image keys so that
 * unchanged values are not redrawn. The play/pause button reads the playing flag that updateState
 * keeps, and showInfoDialog reads the info strings that updateState last stored, so both follow
 * the most recent update.
 */
package uk.co.valroro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import uk.co.valroro.analytics.EventTracker;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.media.MediaPlayerHolder;
import uk.co.valroro.helpers.DialogHelper;
import uk.co.valroro.image.ImageLoadCallback;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;

/**
 * Helper class for controlling the media player UI.
 */
public class MediaPlayerView {
    private final Activity activity;
    private ImageView playPauseButton, rewindButton, forwardButton, repeatButton, shuffleButton;
    private ImageView infoButton;
    private ImageView albumImage;
    private ProgressBar albumImageLoader;
    /**
     * Holds the play state from the last updateState call. It starts false to match the play icon
     * set in the constructor, and it decides whether a play/pause click pauses or plays.
     */
    private boolean playing = false;
    private TextView timePlayedView, timeRemainView;
    /**
     * Position the user chose while dragging; onProgressChanged stores it, and it reaches the
     * player only when the drag ends.
     */
    private int seekPosition = 0;
    private SeekBar seekBar;
    private TextView titleView, albumView;
    private String infoText;

    /**
     * Values last written to the views, compared in updateState so that text and the album image
     * are reset only when they change; starting from empty strings means the first non-empty value
     * is written.
     */
    private String lastTitle = "";
    private String lastAlbum = "";
    private String lastImageKey = "";
    private String lastImageAltKey = "";
    /**
     * extraInfo, extraInfoSecondary and infoText are overwritten by each updateState call and read
     * later by showInfoDialog.
     */
    private String extraInfo = "";
    private String extraInfoSecondary = "";
    private final EventTracker eventTracker;

    public MediaPlayerView(Activity activity, View layout, EventTracker eventTracker) {
        this.activity = activity;
        this.eventTracker = eventTracker;
        this.albumImageLoader = (ProgressBar) layout.findViewById(R.id.music_album_image_loader);
        this.playPauseButton = (ImageView) layout.findViewById(R.id.music_playpause);
        this.rewindButton = (ImageView) layout.findViewById(R.id.music_rewind);
        this.forwardButton = (ImageView) layout.findViewById(R.id.music_ffwd);
        this.albumImage = (ImageView) layout.findViewById(R.id.music_album_image);
        this.shuffleButton = (ImageView) layout.findViewById(R.id.music_shuffle);
        this.repeatButton = (ImageView) layout.findViewById(R.id.music_repeat);
        this.timePlayedView = (TextView) layout.findViewById(R.id.track_time_played);
        this.timeRemainView = (TextView) layout.findViewById(R.id.track_time_remain);
        this.titleView = (TextView) layout.findViewById(R.id.track_title);
        this.albumView = (TextView) layout.findViewById(R.id.track_album);
        this.infoButton = (ImageView) layout.findViewById(R.id.infobutton);

        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        seekBar = (SeekBar) layout.findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar arg0) {
                DebugLog.logEmpty();
                // Seeks once, when the finger lifts, to the last user-set position, rather than on
                // every progress change.
                MediaPlayerHolder.player.seekTo(seekPosition);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls made in updateState also fire this callback with fromUser
                // false, so only the user's own changes are kept.
                if (fromUser) {
                    seekPosition = progress;
                }
            }
        });

        playPauseButton.setImageResource(R.drawable.ic_play);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Clicks are ignored until the player reports a positive duration; after that, the
                // playing flag from the last updateState chooses between pause and play.
                if (MediaPlayerHolder.player.getDuration() > 0) {
                    if (playing) {
                        MediaPlayerHolder.player.pausePlayback();
                    } else {
                        MediaPlayerHolder.player.play();
                    }
                }
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MediaPlayerHolder.player.playPrevious(false, false);
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MediaPlayerHolder.player.playNext(false);
            }
        });


        shuffleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MediaPlayerHolder.player.toggleShuffle();
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MediaPlayerHolder.player.toggleRepeat();
            }
        });

        albumImage.setOnTouchListener(new SwipeTouchListener(activity) {
            @Override
            public void onSwipeLeft() {
                MediaPlayerHolder.player.playNext(false);
            }

            @Override
            public void onSwipeRight() {
                // A right swipe passes true as the second argument, unlike the rewind button,
                // which passes false, false.
                MediaPlayerHolder.player.playPrevious(false, true);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes each touch event to the gestureDetector field from SwipeTouchListener and
                // returns its result as the consumed flag.
                return gestureDetector.onTouchEvent(event);
            }

            @Override
            public void onSingleTap() {
            }
        });
    }

    public void showInfoDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.popup_scrollingtext, null);
        TextView scrollingText = (TextView) v.findViewById(R.id.scrollingText);
        scrollingText.setMovementMethod(new ScrollingMovementMethod());

        // With no infoText (null or empty), the text is built from the two extra-info strings,
        // skipping any that equal "[]", and extraInfo is followed by a newline.
        if (TextUtils.isEmpty(infoText)) {
            String toDisplay = "";
            if (extraInfo != null && !TextUtils.equals(extraInfo, "[]")) {
                toDisplay += extraInfo + "\n";
            }

            if (!TextUtils.equals(extraInfoSecondary, "[]")) {
                toDisplay += extraInfoSecondary;
            }
            scrollingText.setText(toDisplay);
        } else {
            scrollingText.setText(infoText);
        }

        b.setView(DialogHelper.Views.createTitledView(activity, R.string.mediaplayer_information, v));
        // A null listener on the close button means a click just dismisses the dialog.
        b.setNegativeButton(R.string.close_button, null);
        b.show();
    }

    public void updateState(boolean isPlaying, int duration, int remaining, int timeLeft,
                            String titleInfo, String albumInfo, String imageUrl, String albumImageUrl,
                            int bufferPercent, String extraInfo, String extraInfoSecondary,
                            String infoText, boolean canSkipNext, boolean canSkipPrevious,
                            boolean isShuffle, boolean isRepeat) {
        // An album equal to the title, including both being null, is blanked so the same text is
        // not shown twice.
        if (TextUtils.equals(albumInfo, titleInfo)) {
            albumInfo = "";
        }
        // A null title or album leaves the previous text in place.
        if (titleInfo != null && !lastTitle.equals(titleInfo)) {
            titleView.setText(titleInfo);
            lastTitle = titleInfo;
        }
        if (albumInfo != null && !lastAlbum.equals(albumInfo)) {
            albumView.setText(albumInfo);
            lastAlbum = albumInfo;
        }
        // The icon is swapped only when the play state changes.
        if (playing != isPlaying) {
            if (isPlaying) {
                playPauseButton.setImageResource(R.drawable.ic_pause);
            } else {
                playPauseButton.setImageResource(R.drawable.ic_play);
            }
            playing = isPlaying;
        }
        // The bar spans the remaining argument, with progress at duration. The buffer mark divides
        // before it multiplies: remaining 200000 and bufferPercent 50 give (200000/100)*50 =
        // 100000.
        seekBar.setMax(remaining);
        seekBar.setProgress(duration);
        seekBar.setSecondaryProgress((remaining / 100) * bufferPercent);
        // For example, duration 65000 becomes 65 seconds and is shown as "01:05".
        timePlayedView.setText(formatTime("" + duration / 1000));
        // Once duration reaches remaining, the label shows a fixed 0:00. Otherwise, remaining
        // 200000 and duration 65000 give 135000/1000 = 135 seconds, shown as -02:15.
        if (remaining <= duration) {
            timeRemainView.setText("0:00");
        } else {
            timeRemainView.setText("-" + formatTime("" + (remaining - duration) / 1000));
        }

        // The image is reloaded only when either key differs from the last update, and
        // TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(lastImageKey, imageUrl) ||
                !TextUtils.equals(lastImageAltKey, albumImageUrl)) {
            lastImageKey = imageUrl;
            lastImageAltKey = albumImageUrl;

            // imageUrl is used when it is non-null, else albumImageUrl; with both null, albumSrc
            // stays empty.
            String albumSrc = "";
            if (imageUrl != null) {
                if (imageUrl != null) {
                    albumSrc = imageUrl;
                }
            } else {
                if (albumImageUrl != null) {
                    albumSrc = albumImageUrl;
                }
            }

            if (albumSrc != null) {
                // The spinner stays visible until the loader's callback reports completion or
                // failure, and it is hidden in both cases.
                albumImageLoader.setVisibility(View.VISIBLE);
                DiscipleApplication.getEventBus().loadImage(albumSrc, albumImage, new ImageLoadCallback() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        albumImageLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailed() {
                        albumImageLoader.setVisibility(View.GONE);
                    }
                });
            }
        }

        this.extraInfoSecondary = extraInfoSecondary;
        this.extraInfo = extraInfo;
        this.infoText = infoText;

        // The info button is only ever made visible here, so once it is shown, later updates with
        // no extra info leave it visible.
        if ((extraInfo != null && !this.extraInfo.equals("[]")) || (extraInfoSecondary != null && !this.extraInfoSecondary.equals("[]"))) {
            infoButton.setVisibility(View.VISIBLE);
        }

        // Next is drawn fully opaque when skipping is allowed or shuffle is on, and dimmed to 0.2
        // otherwise. Alpha changes only the look, since the click listeners act regardless.
        if (canSkipNext) {
            forwardButton.setAlpha(1f);
        } else {
            if (isShuffle) {
                forwardButton.setAlpha(1f);
            } else {
                forwardButton.setAlpha(0.2f);
            }
        }
        if (canSkipPrevious) {
            rewindButton.setAlpha(1f);
        } else {
            rewindButton.setAlpha(0.2f);
        }
        // Shuffle and repeat show their on/off state through opacity alone.
        if (isShuffle) {
            shuffleButton.setAlpha(1f);
        } else {
            shuffleButton.setAlpha(0.2f);
        }
        if (isRepeat) {
            repeatButton.setAlpha(1f);
        } else {
            repeatButton.setAlpha(0.2f);
        }
    }

    /**
     * Parses the whole-seconds string, and a non-numeric value throws NumberFormatException.
     */
    public static String formatTime(String current) {
        return formatTime(Integer.parseInt(current));
    }

    /**
     * Splits seconds into a zero-padded pair: for 125, (125 % 3600) / 60 = 2 and 125 % 60 = 5,
     * giving "02:05". A null input gives an empty string.
     */
    public static String formatTime(Integer current) {
        if (current == null)
            return "";

        int hour = (current % (60 * 60)) / 60;
        Integer second = current % 60;
        return String.format("%02d:%02d", hour, second);
    }
}

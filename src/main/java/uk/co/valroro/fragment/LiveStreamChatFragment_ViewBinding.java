/*
 * Connects LiveStreamChatFragment to its inflated layout by assigning each annotated field from
 * the source view, and clears them all again on unbind. It registers no click listeners; the
 * fragment sets those itself in onStateChanged.
 */
package uk.co.valroro.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class LiveStreamChatFragment_ViewBinding implements Unbinder {
  private LiveStreamChatFragment target;

  /**
   * Each lookup fails with an error naming the field if its id is missing from the layout, so this
   * constructor never leaves the fragment with only some views bound.
   */
  public LiveStreamChatFragment_ViewBinding(LiveStreamChatFragment target, View source) {
    this.target = target;

    View view;
    target.chatView = Utils.findRequiredViewAsType(source, R.id.live_chat_view, "field 'chatView'", ViewGroup.class);
    // The write and comment views are plain View fields, so they use findRequiredView with no type
    // check; the others are cast to their declared types.
    view = Utils.findRequiredView(source, R.id.write_comment, "field 'mWriteComment'");
    target.mWriteComment = view;
    view = Utils.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'");
    target.mCommentLayout = view;
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollLayout, "field 'mScrollLayout'", ScrollView.class);
    target.mConnectingOverlay = Utils.findRequiredViewAsType(source, R.id.connecting_overlay, "field 'mConnectingOverlay'", LinearLayout.class);
    target.mTooFullOverlay = Utils.findRequiredViewAsType(source, R.id.too_full_overlay, "field 'mTooFullOverlay'", RelativeLayout.class);
    target.mTooFullMessage = Utils.findRequiredViewAsType(source, R.id.too_full_message, "field 'mTooFullMessage'", TextView.class);
    target.mChatLimitedWhy = Utils.findRequiredViewAsType(source, R.id.chat_limited_why, "field 'mChatLimitedWhy'", TextView.class);
    target.mConnectingError = Utils.findRequiredViewAsType(source, R.id.connecting_error_overlay, "field 'mConnectingError'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LiveStreamChatFragment target = this.target;
    // Guards against a double unbind: the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatView = null;
    target.mWriteComment = null;
    target.mCommentLayout = null;
    target.mScrollLayout = null;
    target.mConnectingOverlay = null;
    target.mTooFullOverlay = null;
    target.mTooFullMessage = null;
    target.mChatLimitedWhy = null;
    target.mConnectingError = null;
  }
}

/*
 * Binds FmChatFragment's views and click handlers from an inflated layout, then releases them. The
 * constructor looks up each required view, casts it and stores it in the fragment's field. It
 * attaches debouncing click listeners that call goToDetailView, send or loadEarlierMessages. It
 * keeps its own references to those three views so unbind can detach the listeners. unbind nulls
 * the fragment's fields and listeners, and may run only once.
 */
package uk.co.valroro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class FmChatFragment_ViewBinding implements Unbinder {
  private FmChatFragment target;

  private View toLineView;
  private View sendButtonView;
  private View loadEarlierMessagesView;

  public FmChatFragment_ViewBinding(final FmChatFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, quoting the description string. The header
    // is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.fm_chat_to, "field 'toLine' and method 'goToDetailView'");
    target.toLine = Utils.castView(view, R.id.fm_chat_to, "field 'toLine'", TextView.class);
    toLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToDetailView(clicked);
      }
    });
    // content has no click handler, so no reference to its view is kept.
    target.content = Utils.findRequiredViewAsType(source, R.id.fm_chat_content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fm_chat_send, "field 'sendButton' and method 'send'");
    target.sendButton = Utils.castView(view, R.id.fm_chat_send, "field 'sendButton'", TextView.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_load_earlier_messages, "field 'loadEarlierMessages' and method 'loadEarlierMessages'");
    target.loadEarlierMessages = view;
    loadEarlierMessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loadEarlierMessages();
      }
    });
  }

  @Override
  public void unbind() {
    FmChatFragment target = this.target;
    // A second unbind throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toLine = null;
    target.content = null;
    target.sendButton = null;
    target.loadEarlierMessages = null;

    toLineView.setOnClickListener(null);
    toLineView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    loadEarlierMessagesView.setOnClickListener(null);
    loadEarlierMessagesView = null;
  }
}

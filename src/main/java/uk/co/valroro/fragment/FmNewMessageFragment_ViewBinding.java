/*
 * Connects FmNewMessageFragment to its layout. It finds the To text and the Continue button,
 * failing if either is missing, stores both on the fragment, and sends debounced Continue clicks
 * to nextScreen. unbind removes the click listener and clears the fields.
 */
package uk.co.valroro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class FmNewMessageFragment_ViewBinding implements Unbinder {
  private FmNewMessageFragment target;

  private View continueClickView;

  public FmNewMessageFragment_ViewBinding(final FmNewMessageFragment target, View source) {
    this.target = target;

    View view;
    target.toLine = Utils.findRequiredViewAsType(source, R.id.fm_chat_to, "field 'toLine'", TextView.class);
    // One view serves both as the continueButton field and as the click source, so it is also kept
    // in continueClickView for unbind.
    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'nextScreen'");
    target.continueButton = view;
    continueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextScreen();
      }
    });
  }

  @Override
  public void unbind() {
    FmNewMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toLine = null;
    target.continueButton = null;

    continueClickView.setOnClickListener(null);
    continueClickView = null;
  }
}

/*
 * Binds the webview and continue button of a WelcomeSubscribeFragment from an inflated view and
 * clears them again on unbind. Construction writes both fields at once; unbind nulls them and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package uk.co.valroro.fragment.welcome;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class WelcomeSubscribeFragment_ViewBinding implements Unbinder {
  private WelcomeSubscribeFragment target;

  public WelcomeSubscribeFragment_ViewBinding(WelcomeSubscribeFragment target, View source) {
    this.target = target;

    // The required-view helpers fail if the id is absent or, for the WebView, of another type; the
    // string names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.continueButton = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton'");
  }

  @Override
  public void unbind() {
    WelcomeSubscribeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.continueButton = null;
  }
}

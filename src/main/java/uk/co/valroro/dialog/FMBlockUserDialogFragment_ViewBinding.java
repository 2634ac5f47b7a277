/*
 * Looks up the block dialog's views, assigns them to its fields, and connects each button's clicks
 * to the matching handler; unbind() reverses all of this. The findRequired calls fail when a view
 * id is missing from the layout, and the quoted field name appears in the message. The two button
 * views are kept in fields so their click listeners can be detached later.
 */
package uk.co.valroro.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class FMBlockUserDialogFragment_ViewBinding implements Unbinder {
	private FMBlockUserDialogFragment target;

	private View view2131296363;
	private View view2131296364;

	public FMBlockUserDialogFragment_ViewBinding(final FMBlockUserDialogFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.button1, "field 'buttonCancel' and method 'onClickButtonCancel'");
		target.buttonCancel = Utils.castView(view, R.id.button1, "field 'buttonCancel'", Button.class);
		view2131296363 = view;
		// The debouncing listener forwards a click to onClickButtonCancel on the same target
		// fragment.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickButtonCancel();
			}
		});
		view = Utils.findRequiredView(source, R.id.button2, "field 'buttonBlock' and method 'onClickButtonBlock'");
		target.buttonBlock = Utils.castView(view, R.id.button2, "field 'buttonBlock'", Button.class);
		view2131296364 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickButtonBlock();
			}
		});
		target.title = Utils.findRequiredViewAsType(source, R.id.alertTitle, "field 'title'", TextView.class);
		target.description = Utils.findRequiredViewAsType(source, R.id.message, "field 'description'", TextView.class);
		target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
		target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
	}

	@Override
	public void unbind() {
		FMBlockUserDialogFragment target = this.target;
		// unbind() can run only once, because target is set to null here before the fields are
		// cleared, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.buttonCancel = null;
		target.buttonBlock = null;
		target.title = null;
		target.description = null;
		target.icon = null;
		target.viewSwitcher = null;

		// Clearing the click listeners stops the buttons from holding the anonymous listeners that
		// reference the fragment.
		view2131296363.setOnClickListener(null);
		view2131296363 = null;
		view2131296364.setOnClickListener(null);
		view2131296364 = null;
	}
}

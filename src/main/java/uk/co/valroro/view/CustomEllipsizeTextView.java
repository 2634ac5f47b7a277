/*
 * A text view that caps the StaticLayout held by DynamicLayout at the view's max lines while text
 * is set or measured, so ellipsis is computed against that limit. Afterwards it lifts the cap to
 * Integer.MAX_VALUE. The reflective helper is always called in such pairs, and isEllipsized then
 * checks the last allowed line for an ellipsis.
 */
package uk.co.valroro.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.DynamicLayout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class CustomEllipsizeTextView extends AppCompatTextView {

	private boolean ellipsized = false;

	public CustomEllipsizeTextView(Context context) {
		super(context);
	}

	public CustomEllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isEllipsized() {
		// True only when the text reaches the line limit and the last allowed line has ellipsized
		// characters. getLayout() must already exist, so call this after layout.
		ellipsized = getLineCount() >= getMaxLines()
			&& getLayout().getEllipsisCount(getMaxLines() - 1) > 0;
		return ellipsized;
	}

	// Sets the shared StaticLayout's maximum visible line count via reflection
	private void setMaxVisibleLines(int maxVisibleLines) {
		StaticLayout layout = null;
		try {
			// The field is read as a static one, with the class object passed in place of an
			// instance.
			Field staticLayoutField = DynamicLayout.class.getDeclaredField("sStaticLayout");
			staticLayoutField.setAccessible(true);
			layout = (StaticLayout) staticLayoutField.get(DynamicLayout.class);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// If either lookup fails, the exception is printed and the text is laid out without the
		// cap.
		if(layout != null) {
			try {
				Field mLinesField = StaticLayout.class.getDeclaredField("mMaximumVisibleLineCount");
				mLinesField.setAccessible(true);
				mLinesField.setInt(layout, maxVisibleLines);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		setMaxVisibleLines(getMaxLines());
		super.setText(text, type);
		// Resetting after the call keeps the cap from lingering on the layout object in that field
		// for later layouts.
		setMaxVisibleLines(Integer.MAX_VALUE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMaxVisibleLines(getMaxLines());
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMaxVisibleLines(Integer.MAX_VALUE);
	}
}

/*
 * A view whose measured width is a percentage of the width it would otherwise take, so its
 * background can serve as a horizontal bar. Height is measured normally.
 */
package uk.co.valroro.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class BarChartView extends View {

	private int percent;

	public BarChartView(Context context) {
		super(context);
	}

	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BarChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Takes effect only on the next measure pass, since this setter does not request a layout.
	 */
	public void setPercent(int percent) {
		this.percent = percent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int originalWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Integer math truncates: 333 px at 50 percent gives 166. The value is not clamped, so 150
		// gives a width beyond the default.
		setMeasuredDimension(
			originalWidth * percent / 100,
			getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
		);
	}
}

/*
 * AspectRatioImageView that paints up to three meme captions straight onto the canvas after the
 * image. The captions are taken from MemeEditText views passed to setTexts. Each caption is drawn
 * twice: first with the view's outline paint and then with its text paint, so the fill sits on top
 * of the stroke.
 */
package uk.co.valroro.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import uk.co.valroro.ui.MemeEditText;

public class MemeImageView extends AspectRatioImageView {

    private MemeEditText upperText;
    private MemeEditText lowerText;
    private MemeEditText cornerText;

    private boolean textsEnabled;

    public MemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTexts(MemeEditText upper, MemeEditText lower, MemeEditText corner) {
        upperText = upper;
        lowerText = lower;
        cornerText = corner;

        // Captions are drawn only after this call; an argument passed as null is skipped at draw
        // time.
        textsEnabled = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (textsEnabled) {
            if (upperText != null) {
                String upperMemeText = upperText.getText().toString();
                // Copies of the paints are used, so the source views' paints are never changed
                // while drawing.
                Paint textPaint = new Paint(upperText.getPaint());
                Paint stroke = new Paint(upperText.getOutlinePaint());

                // The baseline sits half the upper view's height (integer division) plus 45 pixels
                // below the top.
                float y = (float)(upperText.getHeight() / 2) + 45;

                // x = (viewWidth - textWidth) / 2 centres the text; the stroke width is measured
                // separately because its paint can measure differently.
                canvas.drawText(upperMemeText, (this.getWidth() - stroke.measureText(upperMemeText)) / 2, y, stroke);
                canvas.drawText(upperMemeText, (this.getWidth() - textPaint.measureText(upperMemeText)) / 2, y, textPaint);
            }

            if (lowerText != null) {
                String lowerMemeText = lowerText.getText().toString();
                Paint lowerTextPaint = new Paint(lowerText.getPaint());
                Paint stroke = new Paint(lowerText.getOutlinePaint());

                // The lower caption's baseline sits a fixed 45 pixels above the bottom edge.
                float y = getHeight() - 45;
                canvas.drawText(lowerMemeText, (this.getWidth() - stroke.measureText(lowerMemeText)) / 2, y, stroke);
                canvas.drawText(lowerMemeText, (this.getWidth() - lowerTextPaint.measureText(lowerMemeText)) / 2, y, lowerTextPaint);
            }

            if (cornerText != null) {
                String cornerMemeText = cornerText.getText().toString();
                Paint cornerTextPaint = new Paint(cornerText.getPaint());
                Paint stroke = new Paint(cornerText.getOutlinePaint());

                // The corner caption is right-aligned 10 pixels from the right edge, with its
                // baseline 10 pixels above the bottom. Both passes use the fill paint's width for
                // x.
                canvas.drawText(cornerMemeText, (this.getWidth() - cornerTextPaint.measureText(cornerMemeText)) - 10, this.getHeight() - 10, stroke);
                canvas.drawText(cornerMemeText, (this.getWidth() - cornerTextPaint.measureText(cornerMemeText)) - 10, this.getHeight() - 10, cornerTextPaint);
            }
        }
    }
}

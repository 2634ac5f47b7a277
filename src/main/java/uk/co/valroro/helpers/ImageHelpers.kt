package uk.co.valroro.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

/**
 * Background pictures from the app's drawables, decoded no larger than the view (or the screen,
 * before the view is laid out) needs.
 */
class ImageHelpers {

    companion object {

        private const val SHRINK = 16

        /**
         * Shows a drawable blurred behind a screen's content: the picture is shrunk to a few
         * pixels and scaled back up with filtering.
         */
        fun display(imageView: ImageView, drawableRes: Int, context: Context) {
            val bitmap = decodeSampled(context, drawableRes, imageView.width, imageView.height) ?: return
            val small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.width / SHRINK), Math.max(1, bitmap.height / SHRINK), true)
            imageView.setImageBitmap(Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true))
        }

        fun loadImage(imageView: ImageView, drawableRes: Int, context: Context) {
            imageView.setImageBitmap(decodeSampled(context, drawableRes, imageView.width, imageView.height))
        }

        fun decodeSampled(context: Context, drawableRes: Int, width: Int, height: Int): Bitmap? {
            val metrics = context.resources.displayMetrics
            val targetWidth = if (width > 0) width else metrics.widthPixels
            val targetHeight = if (height > 0) height else metrics.heightPixels

            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeResource(context.resources, drawableRes, bounds)

            var sampleSize = 1
            while (bounds.outWidth / (sampleSize * 2) >= targetWidth && bounds.outHeight / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = sampleSize
            return BitmapFactory.decodeResource(context.resources, drawableRes, options)
        }
    }
}

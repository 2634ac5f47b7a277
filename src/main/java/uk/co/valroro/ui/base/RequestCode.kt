package uk.co.valroro.ui.base

/**
 * Request codes for activity results and permission requests. The ordinal is the code that is
 * sent, and [fromCode] maps it back.
 */
enum class RequestCode {
    CHANGE_AVATAR,
    JUST_CREATED_NEW_POST,
    PICK_GIPHY,
    PICK_MEDIA,
    PICK_MEDIA_VIDEO,
    PICK_CAMERA,
    PICK_VIDEO,
    REQUEST_CREATE_MEME,
    REQUEST_IMAGE_CAPTURE_FOR_MEME,
    REQUEST_IMAGE_GALLERY_FOR_MEME,
    MEME_PHOTO_CAPTURE,
    MEME_PHOTO_STORAGE,
    MEDIAPICKERFRAGMENT_PHOTO_CAMERA,
    MEDIAPICKERFRAGMENT_VIDEO_CAMERA,
    MEDIAPICKERFRAGMENT_PHOTO_GALLERY,
    MEDIAPICKERFRAGMENT_VIDEO_GALLERY,
    GOOGLE_SIGN_IN,
    BUY_STICKER_REQUEST_CODE,
    SUBSCRIPTION_PAGE_REQUEST,
    ACCESS_PDF_REQUEST;

    companion object {
        /**
         * A code that is no ordinal of this enum gives null.
         */
        @JvmStatic
        fun fromCode(code: Int): RequestCode? = values().firstOrNull { it.ordinal == code }
    }
}

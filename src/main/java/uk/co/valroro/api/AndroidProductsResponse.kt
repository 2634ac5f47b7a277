package uk.co.valroro.api

/**
 * Answer to PurserApi.getAndroidProducts; nothing reads its content yet.
 */
class AndroidProductsResponse

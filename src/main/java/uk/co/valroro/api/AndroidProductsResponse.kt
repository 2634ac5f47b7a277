package uk.co.valroro.api

import uk.co.valroro.model.IapProduct

/**
 * Answer to PurserApi.getAndroidProducts: the Play items that sell one product.
 */
class AndroidProductsResponse(val androidProducts: List<IapProduct.AndroidProduct>?)

/*
 * Builds Glide options that show the app's foreground icon when the image source is null.
 */
package money.minimum.payment.definitions

import com.bumptech.glide.request.RequestOptions

import money.minimum.payment.R

object GlideRequestOptionsFactory {
    fun minimumPlaceList(): RequestOptions {
        return RequestOptions()
            .fallback(R.mipmap.ic_app_foreground)
    }
}

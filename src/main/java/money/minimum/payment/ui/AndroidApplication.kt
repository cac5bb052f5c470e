package money.minimum.payment.ui

import android.app.Application

/**
 * The app's Application class, named in the manifest. BaseActivity reads it through
 * `getAndroidApplication()`.
 */
class AndroidApplication : Application()

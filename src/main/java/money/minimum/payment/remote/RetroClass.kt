/*
 * Builds the Retrofit client behind ApiService, with a lenient Gson converter, 60-second timeouts
 * and an interceptor. On a 401 or 403 from any path except OTP confirmation, the interceptor
 * restarts the app at the login screen. Each read of apiService runs retrofit() again, so every
 * access builds a new OkHttpClient and Retrofit instance.
 */
package money.minimum.payment.remote

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import android.content.Intent

import money.minimum.payment.definitions.Util
import money.minimum.payment.ui.activities.LoginActivity

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetroClass {
    companion object {
        /**
         * Must end with "/" or Retrofit rejects it. The interceptor also splits URLs on this exact
         * string. The system property "api.base.url" points it at another server.
         */
        private val baseUrl = System.getProperty("api.base.url", "https://api.service.example:7043/")
        /**
         * Lenient Gson accepts slightly malformed JSON instead of throwing. Because it is a public
         * var and retrofit() reads it on every build, a replacement takes effect from the next
         * apiService access.
         */
        var gson: Gson = GsonBuilder().setLenient().create()

        private fun retrofit(): Retrofit {
            return Retrofit.Builder().baseUrl(baseUrl)
                    .client(OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .addInterceptor { chain ->

                                val newRequest = chain.request().newBuilder()
                                        .header("Content-Type", "application/json")
                                        .build()

                                val response = chain.proceed(newRequest)
                                val requestPath: String = response.request.url.toString().split(baseUrl)[1]
                                // On an authorization failure (except during OTP confirmation) restart at the login screen
                                if (requestPath != "auth/otpconfirm") {
                                    if (response.code == 401 || response.code == 403) {
                                        val intentToLogin = Intent(Util.myContext, LoginActivity::class.java)
                                        // CLEAR_TASK together with NEW_TASK removes the existing
                                        // activities and starts login as a new task. NEW_TASK is
                                        // also needed when myContext is not an Activity.
                                        intentToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                        // Util.myContext must be set before any request can
                                        // receive a 401 or 403.
                                        Util.myContext!!.startActivity(intentToLogin)
                                        // The process exits right after starting login, so the
                                        // response is never returned to the caller.
                                        Runtime.getRuntime().exit(0);
                                    }
                                }
                                return@addInterceptor response
                            }
                            .build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
        }

        @JvmStatic
        val apiService: ApiService
            get() = retrofit().create(ApiService::class.java)
    }
}

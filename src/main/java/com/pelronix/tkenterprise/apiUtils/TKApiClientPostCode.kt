/*
 * Gives access to the Google web services API through one Retrofit client. The client is built on
 * first use from the "google_maps_api_url" setting and uses an OkHttp client with 15-minute
 * timeouts and a logging interceptor.
 */
package com.pelronix.tkenterprise.apiUtils

import com.pelronix.tkenterprise.webservice.TKWebserviceInterface

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object TKApiClientPostCode {

    /**
     * Google web services base: setting "google_maps_api_url", by default Google's own address.
     * Retrofit requires the trailing slash so relative endpoint paths resolve under this path.
     */
    val graphResourceUrl: String
        get() = com.pelronix.tkenterprise.preference.TKPrefs.getString("google_maps_api_url", "https://maps.googleapis.com/maps/api/")!!

    private var retrofit: Retrofit? = null
    private val mInterceptor = HttpLoggingInterceptor()

    private val okHttpClient: OkHttpClient

    init {

        okHttpClient = OkHttpClient().newBuilder()
            .connectTimeout(15, TimeUnit.MINUTES)
            .readTimeout(15, TimeUnit.MINUTES)
            .writeTimeout(15, TimeUnit.MINUTES)
            .addInterceptor(mInterceptor)
            .build()

    }

    private val client: Retrofit
        get() {
            // Built only once, so a later change to the setting does not affect this client for
            // the life of the process.
            if (retrofit == null) {
                retrofit = Retrofit.Builder()
                    .baseUrl(graphResourceUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return retrofit!!
        }

    /**
     * The getter is renamed so that its JVM name does not clash with getService, and each read
     * creates a new proxy.
     */
    @get:JvmName("serviceProxy")
    val service: TKWebserviceInterface
        get() = client.create(TKWebserviceInterface::class.java)
    fun getService() = service

}

/*
 * Holds two lazily built Retrofit clients that share one OkHttp client with 15-minute connect,
 * read and write timeouts and a logging interceptor. One client serves the signed-in site from the
 * saved site URL; the other serves the Graph base URL setting. Each read of a service property
 * creates a new proxy from the current client, so a base URL change affects only proxies created
 * afterwards.
 */
package com.pelronix.tkenterprise.apiUtils

import com.pelronix.tkenterprise.preference.TKPrefs
import com.pelronix.tkenterprise.webservice.TKWebserviceInterface

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object TKApiClient {

    /** Microsoft Graph base: setting "office365_graph_url", by default Graph v1.0 itself. */
    val graphResourceUrl: String
        get() = TKPrefs.getString("office365_graph_url", "https://graph.microsoft.com/v1.0/")!!

    /**
     * Built on first use of client and kept until changeApiBaseUrl replaces it; later changes to
     * the "login_siteURL" setting do not rebuild it.
     */
    private var retrofit: Retrofit? = null
    private var retrofitOffice365: Retrofit? = null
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
            if (retrofit == null) {


                retrofit = Retrofit.Builder()
                    .baseUrl(TKPrefs.getString("login_siteURL","")!!)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return retrofit!!
        }


    private val office365: Retrofit
        get() {
            // Rebuilt when the setting changes, as the site client is on each sign-in.
            if (retrofitOffice365?.baseUrl()?.toString() != graphResourceUrl) {
                retrofitOffice365 = Retrofit.Builder()
                    .baseUrl(graphResourceUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return retrofitOffice365!!
        }

    /**
     * Renaming the getter prevents a JVM signature clash between this property's generated
     * getService and the explicit getService function below.
     */
    @get:JvmName("serviceProxy")
    val service: TKWebserviceInterface
        get() = client.create(TKWebserviceInterface::class.java)
    fun getService() = service

    @get:JvmName("office365ServiceProxy")
    val office365Service: TKWebserviceInterface
        get() = office365.create(TKWebserviceInterface::class.java)
    fun getOffice365Service() = office365Service

    /**
     * Replaces the site client unconditionally; Retrofit's builder throws if the URL is not
     * absolute or does not end in a slash.
     */
    fun changeApiBaseUrl(newApiBaseUrl: String) {

        // Initialize Api Client
            retrofit = Retrofit.Builder()
                .baseUrl(newApiBaseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

}

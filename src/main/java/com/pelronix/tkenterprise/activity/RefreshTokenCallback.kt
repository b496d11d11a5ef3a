/*
 * Handles a Retrofit reply: when a successful response's JSON has statusCode 200, its accessToken
 * is saved as the "token" preference; any other reply is ignored and failures are only logged.
 */
package com.pelronix.tkenterprise.activity

import android.util.Log
import com.pelronix.tkenterprise.preference.TKPrefs
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RefreshTokenCallback: Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            val json = response.body()!!.string()
            val jObj = JSONObject(json)
            // get returns the parsed value, so only a numeric 200 matches; a string "200" does
            // not.
            if (jObj.get("statusCode") == 200) {
                TKPrefs.putString("token", jObj.get("accessToken").toString())
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("Error", t.toString())
    }


}

/*
 * Handles the reply to a postcode lookup for the edit form. A present reply with status "OK" opens
 * a map screen at the first result's location and formatted address. An absent or non-OK reply and
 * a failed request each show a failure alert. The Bundle also carries the form's field, fragment
 * list, module and form name, plus the FormScreen and PostCode strings.
 */
package com.pelronix.tkenterprise.screens

import android.os.Bundle
import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.postcode.PostCodeResponse
import com.pelronix.tkenterprise.webservice.CommonValues
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("LocalVariableName")
class TKEditFormFragmentGeoLocationCallback(private val fieldType: Field, private val fragment: TKEditFormFragment) : Callback<PostCodeResponse> {
    override fun onResponse(call: Call<PostCodeResponse>, response: Response<PostCodeResponse>) {
        // A non-OK status or a missing body, as with an error HTTP response, goes to the
        // no-results alert.
        if (null != response.body() && response.body()!!.status == "OK") {
            // An empty results list, or a fragment list or form name that is not Serializable,
            // throws inside this block. The exception is only printed, so no alert or navigation
            // follows.
            try {
                val bundle = Bundle()
                bundle.putDouble("latitude", response.body()!!.results[0].geometry.location.lat)
                bundle.putDouble("longitude", response.body()!!.results[0].geometry.location.lng)
                bundle.putString("postcode_address", response.body()!!.results[0].formatted_address)
                bundle.putSerializable("Field", fieldType)
                bundle.putSerializable("Fragment", fragment.mFragmentList as Serializable?)
                bundle.putSerializable("Module", fragment.mObjectModule)
                bundle.putSerializable("FormName", fragment.mFormName as Serializable?)
                bundle.putString("FormScreen", "EditFrom")
                bundle.putString("PostCode", "1")
                fragment.mFragmentManager.updateContent(MapsFragment(), "MapsFragment", bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            fragment.mTKHelper.showAlert(fragment.mContext!!, fragment.mView, "Sorry! No results found on Map.", CommonValues.ALERT_FAILURE)
        }
    }

    override fun onFailure(call: Call<PostCodeResponse>, t: Throwable) {
        // Log error here since request failed
        fragment.mLogger.e("Error##", t.toString())
        fragment.mTKHelper.showAlert(fragment.mContext!!, fragment.mView, "Connection failed.Try again", CommonValues.ALERT_FAILURE)
    }
}

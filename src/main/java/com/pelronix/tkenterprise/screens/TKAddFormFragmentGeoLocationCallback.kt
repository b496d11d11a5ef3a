/*
 * Handles the reply to a postcode lookup made for a form field. When the reply's status is "OK",
 * it opens MapsFragment at the first result and passes the field and the owning fragment's form
 * state in a Bundle. A null body or any other status shows a no-results alert through the
 * fragment's helper. A network failure is logged and also ends in an alert.
 */
package com.pelronix.tkenterprise.screens

import android.os.Bundle

import com.pelronix.tkenterprise.googlemap.MapsFragment
import com.pelronix.tkenterprise.pojo.Field
import com.pelronix.tkenterprise.pojo.postcode.PostCodeResponse
import com.pelronix.tkenterprise.webservice.CommonValues

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TKAddFormFragmentGeoLocationCallback(private val field: Field,private val fragment: TKAddFormFragment) : Callback<PostCodeResponse>
{
    override fun onResponse(call: Call<PostCodeResponse>, response: Response<PostCodeResponse>)
    {
        if (response.body() != null) {
            // Only the exact status string "OK" leads to the map, and any other status shows the
            // no-results alert.
            if (response.body()!!.status == "OK") {
                // An empty results list, or a null anywhere on the path to lat or lng, throws
                // inside this block; the catch only prints the trace, so no map opens and no alert
                // is shown.
                try {
                    val args = Bundle()

                    args.putDouble("latitude", response.body()!!.results!![0]!!.geometry!!.location!!.lat!!)
                    args.putDouble("longitude", response.body()!!.results!![0]!!.geometry!!.location!!.lng!!)
                    args.putString("postcode_address", response.body()!!.results!![0]!!.formatted_address)
                    args.putSerializable("Field", field)
                    args.putSerializable("Fragment", fragment.mFragmentList)
                    args.putSerializable("Module", fragment.mObjectModule)
                    args.putSerializable("FormName", fragment.mFormName)
                    args.putString("FormScreen", "AddFrom")
                    args.putString("PostCode", "1")
                    // The screen is replaced only after every key has been put, so a failed
                    // extraction above leaves the current screen as it is.
                    fragment.mFragmentManager.updateContent(MapsFragment(), "MapsFragment", args)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                fragment.mTKHelper.showAlert(fragment.mContext!!, fragment.mView, "Sorry! No results found on Map.", CommonValues.ALERT_FAILURE)
            }
        }
        else{
            fragment.mTKHelper.showAlert(fragment.mContext!!,fragment.mView, "Sorry! No results found on Map.", CommonValues.ALERT_FAILURE)
        }
    }

    override fun onFailure(call: Call<PostCodeResponse>, t: Throwable)
    {
        // The failure is logged with its toString text before the alert, so the cause can be found
        // in the log while the user sees a generic message.
        fragment.mLogger.e("Error##",t.toString())
        fragment.mTKHelper.showAlert(fragment.mContext!!,fragment.mView, "Connection failed.Try again", CommonValues.ALERT_FAILURE)
    }

}

/*
 * Drives the mention popup by filtering a fixed user list inside a RecyclerViewPresenter. The
 * presenter hands the library one adapter instance. Each onQuery rebuilds that adapter's shown
 * list and redraws it, and each bound row sends its user back through dispatchClick.
 */
package com.pelronix.tkenterprise.screens.imwall.atMension

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.otaliastudios.autocomplete.RecyclerViewPresenter

/**
 * Popup of the IM wall's @-mentions: lists the module's users whose name contains the text typed
 * after '@'; a tap hands the user to the autocomplete callback.
 */
class UserPresenter(context: Context, private val mUsers: ArrayList<atUserList>) :
    RecyclerViewPresenter<atUserList>(context) {

    private val mAdapter = UserAdapter()

    override fun instantiateAdapter(): RecyclerView.Adapter<*> = mAdapter

    /**
     * The query is trimmed and lowercased without regard to locale, and names are matched as
     * substrings. For example, "  Jo" becomes "jo" and matches "John" and "Marjorie". An empty or
     * null query shows all users, and a null name never matches.
     */
    override fun onQuery(query: CharSequence?) {
        val q = query?.toString()?.trim()?.lowercase() ?: ""
        mAdapter.mShown = if (q.isEmpty()) mUsers else
            mUsers.filter { (it.fullName ?: "").lowercase().contains(q) }
        mAdapter.notifyDataSetChanged()
    }

    inner class UserAdapter : RecyclerView.Adapter<UserAdapter.Holder>() {
        /**
         * Starts as the full list, so the popup shows every user before any query.
         */
        var mShown: List<atUserList> = mUsers

        inner class Holder(val mName: TextView) : RecyclerView.ViewHolder(mName)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            /**
             * Rows are plain TextViews built in code, with padding given in pixels.
             */
            val tv = TextView(parent.context)
            tv.setPadding(24, 16, 24, 16)
            return Holder(tv)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val user = mShown[position]
            holder.mName.text = user.fullName
            // Set on each bind, so the click dispatches the user now shown in that row.
            holder.mName.setOnClickListener { dispatchClick(user) }
        }

        override fun getItemCount(): Int = mShown.size
    }
}

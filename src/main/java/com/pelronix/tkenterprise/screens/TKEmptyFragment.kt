/*
 * Blank landing screen in the main activity whose only job is setting up the shared toolbar: the
 * drawer icon, the notification count badge, and the toolbar and status bar colors. onCreateView
 * inflates the view and builds a fragment manager. onViewCreated then configures the toolbar,
 * which needs both of those, and onResume reapplies the status bar color each time the screen
 * returns. When the activity's dynamic home page is enabled, a back arrow replaces the drawer
 * icon.
 */
package com.pelronix.tkenterprise.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.helper.TKHelper
import com.pelronix.tkenterprise.helper.uisettings.UIBuildingHelper

/**
 * A simple [Fragment] subclass.
 */
class TKEmptyFragment :Fragment() {

    /**
     * Set in onCreateView, and the toolbar setup reads it, so that setup must run after inflation.
     */
    lateinit var mView:View
    private var mFragmentManager: TKFragmentManager? = null

    fun getMFragmentManager(): TKFragmentManager? {
        return mFragmentManager
    }

    fun setMFragmentManager(mFragmentManager: TKFragmentManager?) {
        this.mFragmentManager = mFragmentManager
    }


    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View? {
        mView = inflater.inflate(R.layout.fragment_t_k_empty, container, false)
        // A new manager is built on every view creation, replacing any value given through the
        // setter.
        mFragmentManager = TKFragmentManager(requireActivity())
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // Runs after init and looks the toolbar up from the fragment's root view.
        activity?.let { UIBuildingHelper(it) }?.updateToolbarColor(
                this.view?.findViewById<Toolbar>(R.id.common_toolbar_nav)!!)
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            UIBuildingHelper(it).updateStatusBarColor(it)
        }
    }

    private fun init(){
        setToolbar()
    }

    private fun setToolbar() {
        mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.common_nav_more_img).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.common_nav_save_img).visibility = View.GONE
        mView.findViewById<TextView>(R.id.toolbar_nav_header_txt).text = ""

        mView.findViewById<ImageView>(R.id.toolbar_nav_icon).setOnClickListener {
            (activity as TKMainActivity).openDrawer()
        }

        mView.findViewById<ImageView>(R.id.common_nav_search_img).visibility = View.GONE
        mView.findViewById<RelativeLayout>(R.id.notification_count_layout).visibility = View.VISIBLE
        // The badge setup depends on the manager created in onCreateView.
        TKHelper().setNotificationCountwithNavigation(TKDbHelper(requireActivity()), mView, mFragmentManager!!)
        (activity as TKMainActivity).hideProgressBar()
        // This overrides the drawer setup above: with the dynamic home page on, the back icon
        // replaces the drawer icon and goes back through the fragment manager.
        if (TKMainActivity.isEnableDynamicAppHomePage) {
            mView.findViewById<ImageView>(R.id.toolbar_nav_icon).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.toolbar_back_icon).setOnClickListener {
                mFragmentManager!!.onBackPress()
            }
        }
    }
}

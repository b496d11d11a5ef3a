package com.pelronix.tkenterprise.fragmentsmanager;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.pelronix.tkenterprise.R;

/**
 * Switches the screens shown in the main screen's content container and keeps count of the
 * back stack.
 */
public class TKFragmentManager {

    public FragmentActivity mActivity;
    /** The screens on the back stack; each screen makes its own manager, so it starts from the activity's count. */
    public int mBackStackCount = 0;

    public TKFragmentManager(FragmentActivity aActivity) {
        mActivity = aActivity;
        mBackStackCount = aActivity.getSupportFragmentManager().getBackStackEntryCount();
    }

    public int getMBackStackCount() {
        return mBackStackCount;
    }

    public void setMBackStackCount(int aCount) {
        mBackStackCount = aCount;
    }

    /**
     * Shows aFragment with aBundle as its arguments, on top of the current screen. The screen below
     * is hidden, not destroyed: it keeps its views and stays resumed, so what a screen hands back
     * to it (a map's location, a lookup's choice) lands in it, and going back shows it again.
     */
    public void updateContent(Fragment aFragment, String aTag, Bundle aBundle) {
        if (aBundle != null) aFragment.setArguments(aBundle);
        FragmentManager aManager = mActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction aTransaction = aManager.beginTransaction();
        Fragment aShown = aManager.findFragmentById(R.id.content_frame);
        if (aShown != null) aTransaction.hide(aShown);
        aTransaction.add(R.id.content_frame, aFragment, aTag)
                .addToBackStack(aTag)
                .commitAllowingStateLoss();
        mBackStackCount++;
    }

    /** The screen opened from the drawer that a step back has taken off (see onBackPress). */
    private FragmentManager.BackStackEntry mLeaving;

    /** Goes one screen back, or closes the activity on the main screen (the empty screen or the custom home page). */
    public void onBackPress() {
        FragmentManager aManager = mActivity.getSupportFragmentManager();
        int aCount = aManager.getBackStackEntryCount();
        String aFirst = aCount > 0 ? aManager.getBackStackEntryAt(0).getName() : null;
        if (aCount > 1) {
            // At once, so the closing screen stops listening before a result it just sent arrives.
            try {
                aManager.popBackStackImmediate();
            } catch (IllegalStateException e) { // state saved, or called while a transaction runs
                aManager.popBackStack();
            }
            mBackStackCount--;
        } else if (aCount == 1 && !"TKEmptyFragment".equals(aFirst) && !"AppHomeFragment".equals(aFirst)) {
            // A screen opened from the drawer stands alone: it goes once its caller has returned (a checklist
            // run's save opens the drawer from it after its steps back) and the main screen shows again; a
            // second step back meanwhile (that save takes two) finds it going already.
            if (aManager.getBackStackEntryAt(0) != mLeaving) {
                mLeaving = aManager.getBackStackEntryAt(0);
                aManager.popBackStack();
                mBackStackCount--;
                updateContent(new com.pelronix.tkenterprise.screens.TKEmptyFragment(), "TKEmptyFragment", null);
            }
        } else {
            mActivity.finish();
        }
    }

    /** Removes every screen from the back stack; the custom home page stays as the first screen (count 1). */
    public void clearAllFragments() {
        if (mActivity.getSupportFragmentManager().findFragmentByTag("AppHomeFragment") != null) {
            mActivity.getSupportFragmentManager().popBackStack("AppHomeFragment", 0);
            mBackStackCount = 1;
            return;
        }
        mActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mBackStackCount = 0;
    }

    // ---- lists ----

    /** The values picked so far in a multi-select lookup list (values and ids), kept while the list is open. */
    public com.pelronix.tkenterprise.pojo.LookUpPassData mLookUpSelectedValue;

    public void setLookUpSelectedValue(com.pelronix.tkenterprise.pojo.LookUpPassData aValue) {
        mLookUpSelectedValue = aValue;
    }

    // ---- lead ----

    /** Goes one screen back without ever closing the activity. */
    public void oneStepBack() {
        if (mActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            mActivity.getSupportFragmentManager().popBackStack();
            mBackStackCount--;
        }
    }

    /** Takes the top aCount screens off the back stack (a list reopens itself fresh afterwards). */
    public void removeFragment(int aCount) {
        for (int i = 0; i < aCount && mActivity.getSupportFragmentManager().getBackStackEntryCount() > 0; i++) {
            mActivity.getSupportFragmentManager().popBackStack();
            mBackStackCount--;
        }
    }
}

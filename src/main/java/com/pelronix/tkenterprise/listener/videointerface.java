package com.pelronix.tkenterprise.listener;

import com.pelronix.tkenterprise.pojo.MobileLibraries;

import java.util.ArrayList;

/** The media library download of a form finished: the form stores the libraries it got. */
public interface videointerface {
    void onTaskCompleted(ArrayList<MobileLibraries> aList);
}

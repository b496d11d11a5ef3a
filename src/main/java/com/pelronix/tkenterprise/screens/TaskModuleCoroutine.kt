/*
 * Given a task module, starts a fresh task value list and sets task mode on the fragment. A null
 * module changes nothing.
 */
package com.pelronix.tkenterprise.screens

import com.pelronix.tkenterprise.pojo.CommonSaveValue
import com.pelronix.tkenterprise.pojo.Module

suspend fun TKAddFormFragment.taskModuleCoroutine(aTaskModules: Module?) {
    aTaskModules?.let {

        aTaskCommonVal = arrayListOf<CommonSaveValue>()
        mIsTask = true

    }
}

package com.pelronix.tkenterprise.notification

import com.pelronix.tkenterprise.helper.TKDbHelper

/**
 * Top-level and lateinit, so reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
lateinit var mDBHelper: TKDbHelper

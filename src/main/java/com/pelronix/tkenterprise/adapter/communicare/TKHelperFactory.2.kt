package com.pelronix.tkenterprise.adapter.communicare

import com.pelronix.tkenterprise.helper.TKHelper

 /**
  * Creates TKHelper once, on first access, synchronized by default.
  */
 private val mTKHelper: Lazy<TKHelper> = lazy { TKHelper() }

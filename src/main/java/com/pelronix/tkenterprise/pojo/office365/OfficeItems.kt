package com.pelronix.tkenterprise.pojo.office365

import java.util.HashMap

class OfficeItems
{
  var aItemId: String = ""
  // Putting an existing key replaces the OfficeListDetails stored under it.
  var aItemHashMap: HashMap<String, OfficeListDetails> =  HashMap()
}

package com.pelronix.tkenterprise.pojo.office365

import java.util.ArrayList

/**
 * columnDetail stays null until assigned. ValueList starts empty rather than null.
 */
class OfficeListDetails()
{
    var columnDetail : ColumnTypeDetail ?= null
    var ValueList : ArrayList<String> = arrayListOf()
    var ItemId : String = ""
}

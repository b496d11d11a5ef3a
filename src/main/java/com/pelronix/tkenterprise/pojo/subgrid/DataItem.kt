/*
 * Gson maps each capitalized JSON key onto a nullable property, so a key missing from the JSON
 * leaves that property null.
 */
package com.pelronix.tkenterprise.pojo.subgrid

import com.google.gson.annotations.SerializedName

data class DataItem(

	@field:SerializedName("ModuleID")
	val moduleID: String? = null,

	@field:SerializedName("ModuleName")
	val moduleName: String? = null,

	@field:SerializedName("InternalName")
	val internalName: String? = null
)

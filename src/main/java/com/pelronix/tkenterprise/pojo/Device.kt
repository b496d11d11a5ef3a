package com.pelronix.tkenterprise.pojo

import com.pelronix.tkenterprise.R

import java.io.Serializable

class Device : Serializable {
    /**
     * New devices show the weight-scale drawable until setIcon replaces it.
     */
    internal var Icon = R.drawable.ic_weight_scale
    internal var Name = ""
    internal var Address = ""
    /**
     * Null means not yet set, distinct from false.
     */
    var isSelected: Boolean ?=null

    fun getIcon(): Int {
        return Icon
    }

    fun setIcon(icon: Int) {
        Icon = icon
    }

    fun getName(): String {
        return Name
    }

    fun setName(name: String) {
        Name = name
    }

    fun getAddress(): String {
        return Address
    }

    fun setAddress(address: String) {
        Address = address
    }
}

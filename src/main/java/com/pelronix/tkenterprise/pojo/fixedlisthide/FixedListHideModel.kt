package com.pelronix.tkenterprise.pojo.fixedlisthide

import android.view.View
import android.view.ViewGroup

/**
 * Nothing enforces that only one of IsTab, IsSection or IsField is true.
 */
class FixedListHideModel(
     var InternalName: String? = null,
     var FieldID: String? = null,
     var FieldFormat: String? = null,
     var View: View? = null,
     var ViewGroup: ViewGroup? = null,
     var IsTab: Boolean = false,
     var IsSection: Boolean = false,
     var IsField: Boolean = false
) {

    /**
     * Setting FieldID through the constructor or the property bypasses the upper-casing in
     * setFieldID.
     */
    data class Builder(
        var InternalName: String? = null,
        var FieldID: String? = null,
        var FieldFormat: String? = null,
        var View: View? = null,
        var ViewGroup: ViewGroup? = null,
        var IsTab: Boolean = false,
        var IsSection: Boolean = false,
        var IsField: Boolean = false


    ) {
        fun setInternalName(internalName: String) = apply { this.InternalName = internalName }

        // Field IDs are stored upper-cased
        fun setFieldID(fieldID: String) = apply { this.FieldID = fieldID.toUpperCase() }

        fun setFieldFormat(fieldFormat: String) = apply { this.FieldFormat = fieldFormat }

        fun setView(view: View) = apply { this.View = view }

        fun setViewGroup(viewGroup: ViewGroup) = apply { this.ViewGroup = viewGroup }

        fun setIsTab (isTab : Boolean) = apply { this. IsTab  = isTab  }

        fun setIsSection (isSection : Boolean) = apply { this. IsSection  = isSection  }

        fun setIsField (isField : Boolean) = apply { this. IsField  = isField  }

        /**
         * Positional arguments must follow the constructor order, because swapped same-typed
         * parameters would still compile and misassign values.
         */
        fun build() =
            FixedListHideModel(
                InternalName, FieldID, FieldFormat, View, ViewGroup, IsTab,IsSection,IsField
            )
    }
}

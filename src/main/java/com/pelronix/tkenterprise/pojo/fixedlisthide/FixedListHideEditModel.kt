/*
 * Holds one editable form element's internal name, field ID, format, Android view and parent view
 * group, plus flags marking it as a tab, section or field. The nested Builder gathers the same
 * values through chained setters that each return the builder, and build() copies them into a new
 * model. Setters may be called in any order, and anything left unset stays null or false.
 */
package com.pelronix.tkenterprise.pojo.fixedlisthide

import android.view.View
import android.view.ViewGroup

class FixedListHideEditModel(
     var InternalName: String? = null,
     var FieldID: String? = null,
     var FieldFormat: String? = null,
     var View: View? = null,
     var ViewGroup: ViewGroup? = null,
     var IsTab: Boolean = false,
     var IsSection: Boolean = false,
     var IsField: Boolean = false
) {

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

        /**
         * The three kind flags are set independently, so nothing stops more than one, or none,
         * from being true.
         */
        fun setIsTab (isTab : Boolean) = apply { this. IsTab  = isTab  }

        fun setIsSection (isSection : Boolean) = apply { this. IsSection  = isSection  }

        fun setIsField (isField : Boolean) = apply { this. IsField  = isField  }

        /**
         * Values are passed by position, so this argument order must match the constructor's
         * parameter order.
         */
        fun build() =
            FixedListHideEditModel(
                InternalName, FieldID, FieldFormat, View, ViewGroup, IsTab,IsSection,IsField
            )
    }
}

package com.pelronix.tkenterprise.pojo.office365

import com.pelronix.tkenterprise.pojo.ListValue
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Each column type has its own nullable property, and types missing from the JSON stay null.
 */
class OfficeFieldDetails : Serializable{
    var columnGroup : String = ""
    var description : String = ""
    var displayName : String = ""
    var enforceUniqueValues : String = ""
    var hidden : Boolean = false
    var id : String = ""
    var indexed : Boolean = false
    var name : String = ""
    var readOnly : Boolean = false
    var required : Boolean = false

    @SerializedName("boolean")
    var aBooleanColumn: BooleanColumn?= null

    /**
     * BooleanColumn and GeolocationColumn have no members, so only null versus non-null tells
     * anything.
     */
    inner class BooleanColumn

    @SerializedName("calculated")
    var aCalculatedColumn: CalculatedColumn ?= null
    /**
     * Inner classes keep a reference to the enclosing OfficeFieldDetails instance.
     */
    inner class CalculatedColumn {
        var format : String = ""
        var formula : String  = ""
        var outputType : String  = ""
    }

    @SerializedName("choice")
    var aChoiceColumn: ChoiceColumn ?= null
     inner class ChoiceColumn {
         var allowTextEntry : Boolean = false
         var choices : ArrayList<String> = arrayListOf()
        var displayAs : String = ""
    }

    @SerializedName("currency")
    var aCurrencyColumn: CurrencyColumn ?= null
     inner class CurrencyColumn{
         var locale : String = ""
    }

    @SerializedName("dateTime")
    var aDateTimeColumn: DateTimeColumn ?= null
     inner class DateTimeColumn {
        var displayAs : String = ""
        var format : String = ""
    }

    @SerializedName("defaultValue")
    var aDefaultValue: DefaultValue ?= null
     inner class DefaultValue {
        var value : String = ""
    }

    @SerializedName("geolocation")
    var aGeolocationColumn: GeolocationColumn ?= null
    inner class GeolocationColumn

    @SerializedName("lookup")
    var aLookupColumn: LookupColumn ?= null
     inner class LookupColumn {
         var allowMultipleValues : Boolean = false
         var allowUnlimitedLength : Boolean = false
         var columnName : String = ""
         var listId : String = ""
         var primaryLookupColumnId : String = ""
    }

    @SerializedName("number")
    var aNumberColumn: NumberColumn ?= null
     inner class NumberColumn {
        var allowTextEntry : Boolean = false
        /**
         * When absent, maximum and minimum read 0.0, the same as an explicit zero.
         */
        var maximum : Double = 0.0
        var minimum : Double = 0.0
         var choices : ArrayList<String> = arrayListOf()
         var decimalPlaces : String = ""
         var displayAs : String = ""
    }

    @SerializedName("personOrGroup")
    var aPersonOrGroupColumn: PersonOrGroupColumn ?= null
     inner class PersonOrGroupColumn {
        var allowMultipleSelection : Boolean = false
        var displayAs : String = ""
        var chooseFromType : String = ""
    }

    @SerializedName("text")
    var aTextColumn: TextColumn ?= null
     inner class TextColumn {
        var allowMultipleLines : Boolean = false
        var appendChangesToExistingText : Boolean = false
        /**
         * linesForEditing and maxLength stay 0 when absent.
         */
        var linesForEditing : Int = 0
        var maxLength : Int = 0
        var textType : String = ""
    }

    /**
     * Without an annotation, this is read only from a key named exactly LookupListValue. It stays
     * null until set.
     */
    var LookupListValue : ArrayList<ListValue> ?= null
}

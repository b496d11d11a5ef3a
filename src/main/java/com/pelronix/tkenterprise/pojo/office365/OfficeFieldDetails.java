/*
 * Describes one list column as Gson reads it: shared names and flags at the top level, plus one
 * nullable object per column kind and an optional default value object. A caller learns the
 * column's kind by checking which of those objects is non-null, but nothing in the code makes sure
 * only one is set. LookupListValue is a separate slot, filled only from a key of that exact name
 * or through its setter. Every nested class is static and Serializable, so a whole column, nested
 * objects included, can go through Java serialization at once.
 */
package com.pelronix.tkenterprise.pojo.office365;

import com.pelronix.tkenterprise.pojo.ListValue;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Each column type has its own nullable property, and types missing from the JSON stay null.
 */
public class OfficeFieldDetails implements Serializable {
    /**
     * Top-level strings start empty and flags start false, so a column read without these keys
     * still returns non-null text. An explicit JSON null, though, would store null in a String
     * field.
     */
    public String columnGroup = "";
    public String description = "";
    public String displayName = "";
    /**
     * Unlike hidden, indexed, readOnly and required, this is a String, so a JSON true or false is
     * stored as the text "true" or "false" and callers must compare strings.
     */
    public String enforceUniqueValues = "";
    /**
     * These flags read false both when the key is absent and when it is sent as false.
     */
    public boolean hidden = false;
    public String id = "";
    public boolean indexed = false;
    public String name = "";
    public boolean readOnly = false;
    public boolean required = false;

    /**
     * "boolean" is a Java keyword and cannot name a field, so only this annotation maps the key.
     */
    @SerializedName("boolean")
    public BooleanColumn aBooleanColumn = null;

    /**
     * BooleanColumn and GeolocationColumn have no members, so only null versus non-null tells
     * anything.
     */
    public static class BooleanColumn implements Serializable { }

    /**
     * Null means no "calculated" object was received; when one is present, any member it lacks
     * stays an empty string.
     */
    @SerializedName("calculated")
    public CalculatedColumn aCalculatedColumn = null;
    /**
     * The column classes are static nested classes, so Gson builds them without an enclosing instance.
     */
    public static class CalculatedColumn implements Serializable {
        /**
         * formula is stored as received text; nothing in this class evaluates it.
         */
        public String format = "";
        public String formula = "";
        public String outputType = "";
        public String getFormat() { return format; }
        public void setFormat(String format) { this.format = format; }
        public String getFormula() { return formula; }
        public void setFormula(String formula) { this.formula = formula; }
        public String getOutputType() { return outputType; }
        public void setOutputType(String outputType) { this.outputType = outputType; }
    }

    /**
     * Null unless a "choice" object arrives. Adding another field whose name or annotated name
     * repeats one of these keys would make Gson reject the class.
     */
    @SerializedName("choice")
    public ChoiceColumn aChoiceColumn = null;
     /**
      * choices starts as an empty list, so a choice object with no choices array iterates as zero
      * entries instead of throwing.
      */
     public static class ChoiceColumn implements Serializable {
         public boolean allowTextEntry = false;
         public ArrayList<String> choices = new ArrayList<>();
        public String displayAs = "";
         public boolean getAllowTextEntry() { return allowTextEntry; }
         public void setAllowTextEntry(boolean allowTextEntry) { this.allowTextEntry = allowTextEntry; }
         public ArrayList<String> getChoices() { return choices; }
         public void setChoices(ArrayList<String> choices) { this.choices = choices; }
         public String getDisplayAs() { return displayAs; }
         public void setDisplayAs(String displayAs) { this.displayAs = displayAs; }
    }

    /**
     * Only the locale string is kept, and it is left as text, not turned into a Locale object
     * here.
     */
    @SerializedName("currency")
    public CurrencyColumn aCurrencyColumn = null;
     public static class CurrencyColumn implements Serializable {
         public String locale = "";
         public String getLocale() { return locale; }
         public void setLocale(String locale) { this.locale = locale; }
    }

    /**
     * Null unless "dateTime" is present; displayAs and format stay empty when those members are
     * missing.
     */
    @SerializedName("dateTime")
    public DateTimeColumn aDateTimeColumn = null;
     public static class DateTimeColumn implements Serializable {
        public String displayAs = "";
        public String format = "";
         public String getDisplayAs() { return displayAs; }
         public void setDisplayAs(String displayAs) { this.displayAs = displayAs; }
         public String getFormat() { return format; }
         public void setFormat(String format) { this.format = format; }
    }

    /**
     * This holds a default value rather than a column kind, so it can be non-null alongside one of
     * the column objects.
     */
    @SerializedName("defaultValue")
    public DefaultValue aDefaultValue = null;
     /**
      * value is a String, so a JSON number or boolean default is stored in its text form; for
      * example, 5 is kept as "5".
      */
     public static class DefaultValue implements Serializable {
        public String value = "";
         public String getValue() { return value; }
         public void setValue(String value) { this.value = value; }
    }

    /**
     * A "geolocation" object in the JSON only makes this field non-null, since its class carries
     * no data.
     */
    @SerializedName("geolocation")
    public GeolocationColumn aGeolocationColumn = null;
    public static class GeolocationColumn implements Serializable { }

    /**
     * Null unless "lookup" is present; inside it, missing strings stay empty and missing flags
     * stay false.
     */
    @SerializedName("lookup")
    public LookupColumn aLookupColumn = null;
     /**
      * listId and primaryLookupColumnId are kept as plain strings, and nothing in this class
      * resolves them or fills LookupListValue from them.
      */
     public static class LookupColumn implements Serializable {
         public boolean allowMultipleValues = false;
         public boolean allowUnlimitedLength = false;
         public String columnName = "";
         public String listId = "";
         public String primaryLookupColumnId = "";
         public boolean getAllowMultipleValues() { return allowMultipleValues; }
         public void setAllowMultipleValues(boolean allowMultipleValues) { this.allowMultipleValues = allowMultipleValues; }
         public boolean getAllowUnlimitedLength() { return allowUnlimitedLength; }
         public void setAllowUnlimitedLength(boolean allowUnlimitedLength) { this.allowUnlimitedLength = allowUnlimitedLength; }
         public String getColumnName() { return columnName; }
         public void setColumnName(String columnName) { this.columnName = columnName; }
         public String getListId() { return listId; }
         public void setListId(String listId) { this.listId = listId; }
         public String getPrimaryLookupColumnId() { return primaryLookupColumnId; }
         public void setPrimaryLookupColumnId(String primaryLookupColumnId) { this.primaryLookupColumnId = primaryLookupColumnId; }
    }

    /**
     * Null unless a "number" object arrives.
     */
    @SerializedName("number")
    public NumberColumn aNumberColumn = null;
     /**
      * decimalPlaces is a String, so a numeric JSON value is kept as its text; for example, 2
      * becomes "2".
      */
     public static class NumberColumn implements Serializable {
        public boolean allowTextEntry = false;
        /**
         * When absent, maximum and minimum read 0.0, the same as an explicit zero.
         */
        public double maximum = 0.0;
        public double minimum = 0.0;
         /**
          * As in ChoiceColumn, choices starts empty, so a missing array reads as an empty list.
          */
         public ArrayList<String> choices = new ArrayList<>();
         public String decimalPlaces = "";
         public String displayAs = "";
         public boolean getAllowTextEntry() { return allowTextEntry; }
         public void setAllowTextEntry(boolean allowTextEntry) { this.allowTextEntry = allowTextEntry; }
         public double getMaximum() { return maximum; }
         public void setMaximum(double maximum) { this.maximum = maximum; }
         public double getMinimum() { return minimum; }
         public void setMinimum(double minimum) { this.minimum = minimum; }
         public ArrayList<String> getChoices() { return choices; }
         public void setChoices(ArrayList<String> choices) { this.choices = choices; }
         public String getDecimalPlaces() { return decimalPlaces; }
         public void setDecimalPlaces(String decimalPlaces) { this.decimalPlaces = decimalPlaces; }
         public String getDisplayAs() { return displayAs; }
         public void setDisplayAs(String displayAs) { this.displayAs = displayAs; }
    }

    /**
     * Null unless a "personOrGroup" object is received; chooseFromType is kept as plain text with
     * no check against known values.
     */
    @SerializedName("personOrGroup")
    public PersonOrGroupColumn aPersonOrGroupColumn = null;
     public static class PersonOrGroupColumn implements Serializable {
        public boolean allowMultipleSelection = false;
        public String displayAs = "";
        public String chooseFromType = "";
         public boolean getAllowMultipleSelection() { return allowMultipleSelection; }
         public void setAllowMultipleSelection(boolean allowMultipleSelection) { this.allowMultipleSelection = allowMultipleSelection; }
         public String getDisplayAs() { return displayAs; }
         public void setDisplayAs(String displayAs) { this.displayAs = displayAs; }
         public String getChooseFromType() { return chooseFromType; }
         public void setChooseFromType(String chooseFromType) { this.chooseFromType = chooseFromType; }
    }

    /**
     * Null unless a "text" object arrives; when it does, missing flags read false and a missing
     * textType reads empty.
     */
    @SerializedName("text")
    public TextColumn aTextColumn = null;
     public static class TextColumn implements Serializable {
        public boolean allowMultipleLines = false;
        public boolean appendChangesToExistingText = false;
        /**
         * linesForEditing and maxLength stay 0 when absent.
         */
        public int linesForEditing = 0;
        public int maxLength = 0;
        public String textType = "";
         public boolean getAllowMultipleLines() { return allowMultipleLines; }
         public void setAllowMultipleLines(boolean allowMultipleLines) { this.allowMultipleLines = allowMultipleLines; }
         public boolean getAppendChangesToExistingText() { return appendChangesToExistingText; }
         public void setAppendChangesToExistingText(boolean appendChangesToExistingText) { this.appendChangesToExistingText = appendChangesToExistingText; }
         public int getLinesForEditing() { return linesForEditing; }
         public void setLinesForEditing(int linesForEditing) { this.linesForEditing = linesForEditing; }
         public int getMaxLength() { return maxLength; }
         public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
         public String getTextType() { return textType; }
         public void setTextType(String textType) { this.textType = textType; }
    }

    /**
     * Without an annotation, this is read only from a key named exactly LookupListValue. It stays
     * null until set.
     */
    public ArrayList<ListValue> LookupListValue = null;
    /**
     * These accessors read and write the public fields with no checks, so a setter can store null
     * even where the field starts non-null.
     */
    public String getColumnGroup() { return columnGroup; }
    public void setColumnGroup(String columnGroup) { this.columnGroup = columnGroup; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getEnforceUniqueValues() { return enforceUniqueValues; }
    public void setEnforceUniqueValues(String enforceUniqueValues) { this.enforceUniqueValues = enforceUniqueValues; }
    public boolean getHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public boolean getIndexed() { return indexed; }
    public void setIndexed(boolean indexed) { this.indexed = indexed; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean getReadOnly() { return readOnly; }
    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
    public boolean getRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }
    /**
     * Each column-object getter returns null when that kind was absent, so callers must null-check
     * it before reading its members.
     */
    public BooleanColumn getABooleanColumn() { return aBooleanColumn; }
    public void setABooleanColumn(BooleanColumn aBooleanColumn) { this.aBooleanColumn = aBooleanColumn; }
    public CalculatedColumn getACalculatedColumn() { return aCalculatedColumn; }
    public void setACalculatedColumn(CalculatedColumn aCalculatedColumn) { this.aCalculatedColumn = aCalculatedColumn; }
    public ChoiceColumn getAChoiceColumn() { return aChoiceColumn; }
    public void setAChoiceColumn(ChoiceColumn aChoiceColumn) { this.aChoiceColumn = aChoiceColumn; }
    public CurrencyColumn getACurrencyColumn() { return aCurrencyColumn; }
    public void setACurrencyColumn(CurrencyColumn aCurrencyColumn) { this.aCurrencyColumn = aCurrencyColumn; }
    public DateTimeColumn getADateTimeColumn() { return aDateTimeColumn; }
    public void setADateTimeColumn(DateTimeColumn aDateTimeColumn) { this.aDateTimeColumn = aDateTimeColumn; }
    public DefaultValue getADefaultValue() { return aDefaultValue; }
    public void setADefaultValue(DefaultValue aDefaultValue) { this.aDefaultValue = aDefaultValue; }
    public GeolocationColumn getAGeolocationColumn() { return aGeolocationColumn; }
    public void setAGeolocationColumn(GeolocationColumn aGeolocationColumn) { this.aGeolocationColumn = aGeolocationColumn; }
    public LookupColumn getALookupColumn() { return aLookupColumn; }
    public void setALookupColumn(LookupColumn aLookupColumn) { this.aLookupColumn = aLookupColumn; }
    public NumberColumn getANumberColumn() { return aNumberColumn; }
    public void setANumberColumn(NumberColumn aNumberColumn) { this.aNumberColumn = aNumberColumn; }
    public PersonOrGroupColumn getAPersonOrGroupColumn() { return aPersonOrGroupColumn; }
    public void setAPersonOrGroupColumn(PersonOrGroupColumn aPersonOrGroupColumn) { this.aPersonOrGroupColumn = aPersonOrGroupColumn; }
    public TextColumn getATextColumn() { return aTextColumn; }
    public void setATextColumn(TextColumn aTextColumn) { this.aTextColumn = aTextColumn; }
    /**
     * Returns null until a list is set or a LookupListValue key is read. Java serialization of
     * this object then requires the list's elements to be Serializable.
     */
    public ArrayList<ListValue> getLookupListValue() { return LookupListValue; }
    public void setLookupListValue(ArrayList<ListValue> LookupListValue) { this.LookupListValue = LookupListValue; }
}

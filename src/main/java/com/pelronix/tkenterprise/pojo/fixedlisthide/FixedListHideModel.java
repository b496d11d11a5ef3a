/*
 * Pairs a form element's internal name, field ID and format with its View and parent ViewGroup,
 * plus flags marking it as a tab, section or field. Instances come either straight from the
 * constructor, which stores every argument as given, or from the nested Builder, whose setters
 * each return the builder so calls can chain before build(). Builder fields left unset reach the
 * model as null or false.
 */
package com.pelronix.tkenterprise.pojo.fixedlisthide;

import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * Nothing enforces that only one of IsTab, IsSection or IsField is true.
 */
public class FixedListHideModel {
    public String InternalName;
    public String FieldID;
    public String FieldFormat;
    /**
     * Holding View and ViewGroup references keeps those views, and the Context they were built
     * with, reachable for as long as this model is referenced.
     */
    public View View;
    public ViewGroup ViewGroup;
    public boolean IsTab;
    public boolean IsSection;
    public boolean IsField;

    public FixedListHideModel(String InternalName, String FieldID, String FieldFormat, View View, ViewGroup ViewGroup,
                              boolean IsTab, boolean IsSection, boolean IsField) {
        this.InternalName = InternalName;
        this.FieldID = FieldID;
        this.FieldFormat = FieldFormat;
        this.View = View;
        this.ViewGroup = ViewGroup;
        this.IsTab = IsTab;
        this.IsSection = IsSection;
        this.IsField = IsField;
    }

    public String getInternalName() { return InternalName; }
    public String getFieldID() { return FieldID; }
    public String getFieldFormat() { return FieldFormat; }
    public View getView() { return View; }
    public ViewGroup getViewGroup() { return ViewGroup; }
    public boolean getIsTab() { return IsTab; }
    public boolean getIsSection() { return IsSection; }
    public boolean getIsField() { return IsField; }

    /**
     * Setting FieldID through the constructor or the field bypasses the upper-casing in
     * setFieldID.
     */
    public static class Builder {
        public String InternalName;
        public String FieldID;
        public String FieldFormat;
        public View View;
        public ViewGroup ViewGroup;
        public boolean IsTab;
        public boolean IsSection;
        public boolean IsField;

        public Builder setInternalName(String internalName) { this.InternalName = internalName; return this; }

        // Field IDs are stored upper-cased
        public Builder setFieldID(String fieldID) { this.FieldID = fieldID.toUpperCase(Locale.getDefault()); return this; }
        /**
         * The _2 setters only delegate, so they behave exactly like their plain counterparts,
         * including the upper-casing here.
         */
        public Builder setFieldID_2(String fieldID) { return setFieldID(fieldID); }

        public Builder setFieldFormat(String fieldFormat) { this.FieldFormat = fieldFormat; return this; }

        public Builder setView(View view) { this.View = view; return this; }
        public Builder setView_2(View view) { return setView(view); }

        public Builder setViewGroup(ViewGroup viewGroup) { this.ViewGroup = viewGroup; return this; }
        public Builder setViewGroup_2(ViewGroup viewGroup) { return setViewGroup(viewGroup); }

        public Builder setIsTab(boolean isTab) { this.IsTab = isTab; return this; }

        public Builder setIsSection(boolean isSection) { this.IsSection = isSection; return this; }

        public Builder setIsField(boolean isField) { this.IsField = isField; return this; }
        public Builder setIsField_2(boolean isField) { return setIsField(isField); }

        /**
         * Returns the value already upper-cased by setFieldID, or null if it was never set.
         */
        public String getFieldID() { return FieldID; }

        /**
         * Positional arguments must follow the constructor order, because swapped same-typed
         * parameters would still compile and misassign values.
         */
        public FixedListHideModel build() {
            return new FixedListHideModel(InternalName, FieldID, FieldFormat, View, ViewGroup, IsTab, IsSection, IsField);
        }
    }
}

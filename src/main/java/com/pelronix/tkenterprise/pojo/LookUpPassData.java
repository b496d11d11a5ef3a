/*
 * Carries a lookup selection as two parallel lists, the chosen values and their ids, together with
 * the internal name, field, module, view and multi-select setting they belong to. The constructors
 * fill only the two lists, and every other member is set through its setter or field.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class LookUpPassData implements Serializable {
    public ArrayList<String> SelectedId;
    public String InternalName;
    public String FieldID;
    public ArrayList<String> SelectedValue;
    /**
     * aSubgridName has no getter or setter, so it is reached only through the field.
     */
    public String aSubgridName;
    public Module Module;
    public String ModuleName;
    public String MultiSelect;
    public String ModuleViewID;
    public LookUpPassData() {
    }

    /** A selection of values with their record ids. */
    public LookUpPassData(ArrayList<String> aSelectedValue, ArrayList<String> aSelectedId) {
        // The lists are stored as given, not copied, so the caller and this object share them.
        // Both lists should keep the same length so that value i matches id i.
        SelectedValue = aSelectedValue;
        SelectedId = aSelectedId;
    }

    /** A selection of one value with its record id. */
    public LookUpPassData(String aSelectedValue, String aSelectedId) {
        // Each argument is wrapped in a new one-element ArrayList, so the lists can grow later. A
        // null argument gives a list holding one null, not an empty list.
        this(new ArrayList<>(java.util.Collections.singletonList(aSelectedValue)), new ArrayList<>(java.util.Collections.singletonList(aSelectedId)));
    }

    public ArrayList<String> getSelectedId() { return SelectedId; }
    public void setSelectedId(ArrayList<String> SelectedId) { this.SelectedId = SelectedId; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getFieldID() { return FieldID; }
    public void setFieldID(String FieldID) { this.FieldID = FieldID; }
    public ArrayList<String> getSelectedValue() { return SelectedValue; }
    public void setSelectedValue(ArrayList<String> SelectedValue) { this.SelectedValue = SelectedValue; }
    public Module getModule() { return Module; }
    public void setModule(Module Module) { this.Module = Module; }
    public String getModuleName() { return ModuleName; }
    public void setModuleName(String ModuleName) { this.ModuleName = ModuleName; }
    public String getMultiSelect() { return MultiSelect; }
    public void setMultiSelect(String MultiSelect) { this.MultiSelect = MultiSelect; }
    public String getModuleViewID() { return ModuleViewID; }
    public void setModuleViewID(String ModuleViewID) { this.ModuleViewID = ModuleViewID; }
    /** The same flag as MultiSelect, under the name some callers read. */
    public String getIsMultiSelect() { return MultiSelect; }
    public void setIsMultiSelect(String IsMultiSelect) { this.MultiSelect = IsMultiSelect; }
}

/*
 * Bundles a batch copy switch, a display name, a trigger ID and a list of field mappings for one
 * batch process.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class TKBatchProcess implements Serializable {
    /**
     * A real Boolean here, unlike the String flag in TriggerBuilder.
     */
    public boolean IsBatchProcessCopyData = false;
    public String aDisplayName = "";
    public String TriggerBuilderID = "";
    /**
     * Each instance gets its own list, so add works at once. This list and aDisplayName have no
     * accessors.
     */
    public ArrayList<TriggerBuilderBatchActionFieldMapping> aTriggerBAFMappingList = new ArrayList<>();
    public boolean getIsBatchProcessCopyData() { return IsBatchProcessCopyData; }
    public void setIsBatchProcessCopyData(boolean IsBatchProcessCopyData) { this.IsBatchProcessCopyData = IsBatchProcessCopyData; }
    public String getTriggerBuilderID() { return TriggerBuilderID; }
    public void setTriggerBuilderID(String TriggerBuilderID) { this.TriggerBuilderID = TriggerBuilderID; }
}

/*
 * Holds the rule attached to one question as public strings with simple accessors.
 * ChecklistHeaderID and ChecklistQuestionID locate the question, while Rules, RulesValues and
 * MaximumValue carry the rule itself as text. ChecklistQuestion has skipRules, rulesValues and
 * maximumValue fields of the same String type to receive them. Nothing here interprets or checks a
 * rule.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;

/**
 * The rule of a question: which answer values skip or flag it (table ChecklistQuesRules).
 */
public class ChecklistQuesRules implements Serializable {
    public String ChecklistQuesRulesID;
    public String ChecklistID;
    public String ChecklistHeaderID;
    /**
     * Match a question to this rule with equals on ChecklistQuestionID.
     */
    public String ChecklistQuestionID;
    public String Rules;
    public String ChecklistRuleDescription;
    /**
     * RulesValues is a single unparsed string. How it is split or compared is decided by its
     * readers, which must cope with null.
     */
    public String RulesValues;
    /**
     * Strings are immutable, so once MaximumValue is assigned to a question's maximumValue, later
     * setMaximumValue calls here leave the question's copy unchanged. Copy it again after editing
     * a rule.
     */
    public String MaximumValue;
    public String CreatedOn;
    public String CreatedBy;
    public String ModifiedOn;
    public String ModifiedBy;
    public String IsDeleted;
    public String DeletedOn;
    public String DeletedBy;

    public String getChecklistQuesRulesID() { return ChecklistQuesRulesID; }
    public void setChecklistQuesRulesID(String v) { ChecklistQuesRulesID = v; }
    public String getChecklistID() { return ChecklistID; }
    public void setChecklistID(String v) { ChecklistID = v; }
    public String getChecklistHeaderID() { return ChecklistHeaderID; }
    public void setChecklistHeaderID(String v) { ChecklistHeaderID = v; }
    public String getChecklistQuestionID() { return ChecklistQuestionID; }
    public void setChecklistQuestionID(String v) { ChecklistQuestionID = v; }
    public String getRules() { return Rules; }
    public void setRules(String v) { Rules = v; }
    public String getChecklistRuleDescription() { return ChecklistRuleDescription; }
    public void setChecklistRuleDescription(String v) { ChecklistRuleDescription = v; }
    public String getRulesValues() { return RulesValues; }
    public void setRulesValues(String v) { RulesValues = v; }
    public String getMaximumValue() { return MaximumValue; }
    public void setMaximumValue(String v) { MaximumValue = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
}

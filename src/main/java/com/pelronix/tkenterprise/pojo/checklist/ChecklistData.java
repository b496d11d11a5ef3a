/*
 * Bundles one list per checklist table into a single object, covering checklist types, fields,
 * questions, rules and notes as well as entry rows with their answers, comments, core values,
 * signatures and KPI weightage. Callers fill it through the setters or public fields and read each
 * list back through its getter. Nothing here links one list to another, so matching entries to
 * their answers by ID happens outside this class. Getters return the stored list itself and
 * setters keep the reference they receive, so any later change to that list also changes this
 * object.
 */
package com.pelronix.tkenterprise.pojo.checklist;

import java.io.Serializable;
import java.util.List;

/**
 * The checklist sync response: one list per table, under the table's name as JSON key. A list is
 * null when its key is absent.
 */
public class ChecklistData implements Serializable {
    /**
     * Each field has the same simple name as its element type, so inside this class such a name
     * used in an expression means the field and obscures the type; reaching a static member of the
     * type here needs its fully qualified name.
     */
    public List<ChecklistFieldType> ChecklistFieldType;
    public List<ChecklistQuestionType> ChecklistQuestionType;
    public List<ChecklistFields> ChecklistFields;
    public List<ChecklistFixedList> ChecklistFixedList;
    public List<ChecklistHeader> ChecklistHeader;
    public List<ChecklistQuestion> ChecklistQuestion;
    public List<ChecklistQuesRules> ChecklistQuesRules;
    public List<ChecklistNotes> ChecklistNotes;
    public List<ModuleCheckLists> ModuleCheckLists;
    public List<ChecklistEntry> ChecklistEntry;
    public List<ChecklistEntryComments> ChecklistEntryComments;
    public List<ChecklistEntryCoreMultiple> ChecklistEntryCoreMultiple;
    public List<ChecklistEntryCoreValues> ChecklistEntryCoreValues;
    public List<ChecklistEntryQuesAns> ChecklistEntryQuesAns;
    public List<ChecklistEntryQuesMultiple> ChecklistEntryQuesMultiple;
    public List<ChecklistEntryQuesSignatures> ChecklistEntryQuesSignatures;
    public List<ChecklistEntrySignatures> ChecklistEntrySignatures;
    /**
     * For Java serialization, each list's runtime class and its elements must be Serializable, or
     * writeObject throws NotSerializableException; the declared type List does not guarantee this.
     */
    public List<ChecklistKPIWeightage> ChecklistKPIWeightage;

    /**
     * The getter hands out the stored reference, so a caller that adds to or clears the returned
     * list edits this object, and a null field comes back as null, not as an empty list.
     */
    public List<ChecklistFieldType> getChecklistFieldType() { return ChecklistFieldType; }
    /**
     * No copy is taken, so after setChecklistFieldType(list), a later list.add(x) also makes x
     * visible through getChecklistFieldType().
     */
    public void setChecklistFieldType(List<ChecklistFieldType> v) { ChecklistFieldType = v; }
    public List<ChecklistQuestionType> getChecklistQuestionType() { return ChecklistQuestionType; }
    public void setChecklistQuestionType(List<ChecklistQuestionType> v) { ChecklistQuestionType = v; }
    public List<ChecklistFields> getChecklistFields() { return ChecklistFields; }
    public void setChecklistFields(List<ChecklistFields> v) { ChecklistFields = v; }
    public List<ChecklistFixedList> getChecklistFixedList() { return ChecklistFixedList; }
    public void setChecklistFixedList(List<ChecklistFixedList> v) { ChecklistFixedList = v; }
    public List<ChecklistHeader> getChecklistHeader() { return ChecklistHeader; }
    public void setChecklistHeader(List<ChecklistHeader> v) { ChecklistHeader = v; }
    public List<ChecklistQuestion> getChecklistQuestion() { return ChecklistQuestion; }
    public void setChecklistQuestion(List<ChecklistQuestion> v) { ChecklistQuestion = v; }
    public List<ChecklistQuesRules> getChecklistQuesRules() { return ChecklistQuesRules; }
    public void setChecklistQuesRules(List<ChecklistQuesRules> v) { ChecklistQuesRules = v; }
    public List<ChecklistNotes> getChecklistNotes() { return ChecklistNotes; }
    public void setChecklistNotes(List<ChecklistNotes> v) { ChecklistNotes = v; }
    public List<ModuleCheckLists> getModuleCheckLists() { return ModuleCheckLists; }
    public void setModuleCheckLists(List<ModuleCheckLists> v) { ModuleCheckLists = v; }
    public List<ChecklistEntry> getChecklistEntry() { return ChecklistEntry; }
    public void setChecklistEntry(List<ChecklistEntry> v) { ChecklistEntry = v; }
    public List<ChecklistEntryComments> getChecklistEntryComments() { return ChecklistEntryComments; }
    public void setChecklistEntryComments(List<ChecklistEntryComments> v) { ChecklistEntryComments = v; }
    public List<ChecklistEntryCoreMultiple> getChecklistEntryCoreMultiple() { return ChecklistEntryCoreMultiple; }
    public void setChecklistEntryCoreMultiple(List<ChecklistEntryCoreMultiple> v) { ChecklistEntryCoreMultiple = v; }
    public List<ChecklistEntryCoreValues> getChecklistEntryCoreValues() { return ChecklistEntryCoreValues; }
    public void setChecklistEntryCoreValues(List<ChecklistEntryCoreValues> v) { ChecklistEntryCoreValues = v; }
    public List<ChecklistEntryQuesAns> getChecklistEntryQuesAns() { return ChecklistEntryQuesAns; }
    public void setChecklistEntryQuesAns(List<ChecklistEntryQuesAns> v) { ChecklistEntryQuesAns = v; }
    public List<ChecklistEntryQuesMultiple> getChecklistEntryQuesMultiple() { return ChecklistEntryQuesMultiple; }
    public void setChecklistEntryQuesMultiple(List<ChecklistEntryQuesMultiple> v) { ChecklistEntryQuesMultiple = v; }
    public List<ChecklistEntryQuesSignatures> getChecklistEntryQuesSignatures() { return ChecklistEntryQuesSignatures; }
    public void setChecklistEntryQuesSignatures(List<ChecklistEntryQuesSignatures> v) { ChecklistEntryQuesSignatures = v; }
    public List<ChecklistEntrySignatures> getChecklistEntrySignatures() { return ChecklistEntrySignatures; }
    public void setChecklistEntrySignatures(List<ChecklistEntrySignatures> v) { ChecklistEntrySignatures = v; }
    public List<ChecklistKPIWeightage> getChecklistKPIWeightage() { return ChecklistKPIWeightage; }
    public void setChecklistKPIWeightage(List<ChecklistKPIWeightage> v) { ChecklistKPIWeightage = v; }
}

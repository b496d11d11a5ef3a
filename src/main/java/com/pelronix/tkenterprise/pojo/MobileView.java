/*
 * Holds one mobile view's settings, including its name, internal name, order, default and
 * visibility flags, QR options, its module and the IDs of the mobile and tablet forms it is tied
 * to, plus audit and soft-delete fields. Every value is a public String with a getter and setter
 * that only read or assign it, and instances start from the implicit no-argument constructor with
 * all fields null. Because the class is Serializable and holds only String fields, a whole
 * instance can be written with ObjectOutputStream.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or renaming a field changes it, and reading earlier serialized views then fails with
 * InvalidClassException.
 */
public class MobileView implements Serializable {
    /**
     * These fields have no initializers, which for object fields means null, the same starting
     * state as the explicitly nulled form classes.
     */
    public String MobileViewID;
    public String AssociatedMobileFormID;
    public String ViewName;
    public String IsShowLocationPin;
    public String AssociatedTabletFormID;
    /**
     * Flags such as IsDefault are text, so a test must compare strings: a null flag matches no
     * value, and "True" and "true" differ under equals.
     */
    public String IsDefault;
    public String InternalName;
    public String CreatedBy;
    public String CreatedOn;
    public String DeletedBy;
    public String DeletedOn;
    public String Description;
    public String IsActive;
    public String IsCustom;
    public String IsDeleted;
    public String IsQRScannerShow;
    public String IsShowinContextMenu;
    public String IsSystem;
    public String IsViewOnly;
    public String ModifiedBy;
    public String ModifiedOn;
    public String ModuleID;
    public String QRCodeGeneratorFieldID;
    /**
     * ViewOrder is text as well; sorting views by it unparsed puts "10" ahead of "9", so parse it
     * before ordering and decide how a null or non-numeric order should rank.
     */
    public String ViewOrder;
    /**
     * There is no equals or hashCode override, so two views with identical values are distinct to
     * equals and to hash-based collections.
     */
    public String getMobileViewID() { return MobileViewID; }
    public void setMobileViewID(String MobileViewID) { this.MobileViewID = MobileViewID; }
    public String getAssociatedMobileFormID() { return AssociatedMobileFormID; }
    public void setAssociatedMobileFormID(String AssociatedMobileFormID) { this.AssociatedMobileFormID = AssociatedMobileFormID; }
    public String getViewName() { return ViewName; }
    public void setViewName(String ViewName) { this.ViewName = ViewName; }
    public String getIsShowLocationPin() { return IsShowLocationPin; }
    public void setIsShowLocationPin(String IsShowLocationPin) { this.IsShowLocationPin = IsShowLocationPin; }
    public String getAssociatedTabletFormID() { return AssociatedTabletFormID; }
    public void setAssociatedTabletFormID(String AssociatedTabletFormID) { this.AssociatedTabletFormID = AssociatedTabletFormID; }
    public String getIsDefault() { return IsDefault; }
    public void setIsDefault(String IsDefault) { this.IsDefault = IsDefault; }
    public String getInternalName() { return InternalName; }
    public void setInternalName(String InternalName) { this.InternalName = InternalName; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String CreatedBy) { this.CreatedBy = CreatedBy; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String CreatedOn) { this.CreatedOn = CreatedOn; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String DeletedBy) { this.DeletedBy = DeletedBy; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String DeletedOn) { this.DeletedOn = DeletedOn; }
    public String getDescription() { return Description; }
    public void setDescription(String Description) { this.Description = Description; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String IsActive) { this.IsActive = IsActive; }
    public String getIsCustom() { return IsCustom; }
    public void setIsCustom(String IsCustom) { this.IsCustom = IsCustom; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String IsDeleted) { this.IsDeleted = IsDeleted; }
    public String getIsQRScannerShow() { return IsQRScannerShow; }
    public void setIsQRScannerShow(String IsQRScannerShow) { this.IsQRScannerShow = IsQRScannerShow; }
    public String getIsShowinContextMenu() { return IsShowinContextMenu; }
    public void setIsShowinContextMenu(String IsShowinContextMenu) { this.IsShowinContextMenu = IsShowinContextMenu; }
    public String getIsSystem() { return IsSystem; }
    public void setIsSystem(String IsSystem) { this.IsSystem = IsSystem; }
    public String getIsViewOnly() { return IsViewOnly; }
    public void setIsViewOnly(String IsViewOnly) { this.IsViewOnly = IsViewOnly; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String ModifiedBy) { this.ModifiedBy = ModifiedBy; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String ModifiedOn) { this.ModifiedOn = ModifiedOn; }
    public String getModuleID() { return ModuleID; }
    public void setModuleID(String ModuleID) { this.ModuleID = ModuleID; }
    public String getQRCodeGeneratorFieldID() { return QRCodeGeneratorFieldID; }
    public void setQRCodeGeneratorFieldID(String QRCodeGeneratorFieldID) { this.QRCodeGeneratorFieldID = QRCodeGeneratorFieldID; }
    public String getViewOrder() { return ViewOrder; }
    public void setViewOrder(String ViewOrder) { this.ViewOrder = ViewOrder; }
}

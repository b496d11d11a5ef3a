/*
 * Carries the header of one goods-arrival record: its own ID and number, the related breakdown and
 * purchase-order references, supplier, counts, notes, delivery and signature names, and details of
 * one scanned pallet and product. All values except isScanned are Strings. Every field is public,
 * with a getter and setter that pass the value through unchanged. Nothing here parses dates or
 * counts or checks that the linked IDs agree.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Implements Serializable, so any field added must have a serializable type; the Boolean isScanned
 * already qualifies.
 */
public class GoodsArrivalHeader implements Serializable {




    public String GAHeaderID = null;


    /**
     * Box and pallet counts are kept as text and may be null, so they must be parsed before use.
     */
    public String No_Boxs = null;
    public String Notes = null;
    public String No_Pallets = null;
    /**
     * GBDate is text with no format enforced here. Comparing two dates as strings orders them
     * correctly only if both use the same sortable layout, such as year first.
     */
    public String GBDate = null;

    public String PO_Number = null;

    /**
     * Status is free text, and no set of allowed values is checked.
     */
    public String Status = null;

    public String Supplier = null;
    public String IsActive = null;

    public String IsDeleted = null;

    /**
     * GBHeaderID and POItemID refer to other records only by value; nothing confirms that those
     * records exist.
     */
    public String GBHeaderID = null;
    public String POItemID = null;


    public String CreatedOn = null;
    public String CreatedBy = null;


    public String ModifiedOn = null;
    public String ModifiedBy = null;


    public String DeletedOn = null;
    public String DeletedBy = null;


    /**
     * GANumber, GBNumber and POHeaderID are stored apart from GAHeaderID, GBHeaderID and
     * PO_Number. Setting one never updates another, so the caller must keep related values in
     * step.
     */
    public String GANumber = null;
    public String GBNumber = null;
    public String POHeaderID = null;


    /**
     * The delivery and signature fields are independent strings. A header may hold a second signer
     * name without a first, since nothing checks their order.
     */
    public String DeliveryPersonName = null;
    public String SignPersonName1 = null;
    public String SignPersonName2 = null;
    public String SignFileName1 = null;
    public String SignFileName2 = null;
    /**
     * The pallet and product fields describe one pallet and one product only. The header has no
     * list, so recording more than one needs separate objects.
     */
    public String PalletBarcode = null;

    public String PalletName = null;

    public String ProductBarcode = null;

    public String ProductID = null;

    public String BatchNumber = null;

    public String PalletID = null;


    /**
     * IsLocal and GADate are never null and start empty, unlike GBDate above.
     */
    public String IsLocal = "";


    public String GADate = "";




    /**
     * Nullable despite its false default, so reads must handle null as well as true and false.
     */
    public Boolean isScanned = false;




    /**
     * Getters and setters copy fields as they are. isScanned() returns the Boolean wrapper, so if
     * (h.isScanned()) throws NullPointerException once setScanned(null) has been called.
     */
    public String getGAHeaderID() { return GAHeaderID; }
    public void setGAHeaderID(String v) { GAHeaderID = v; }
    public String getNo_Boxs() { return No_Boxs; }
    public void setNo_Boxs(String v) { No_Boxs = v; }
    public String getNotes() { return Notes; }
    public void setNotes(String v) { Notes = v; }
    public String getNo_Pallets() { return No_Pallets; }
    public void setNo_Pallets(String v) { No_Pallets = v; }
    public String getGBDate() { return GBDate; }
    public void setGBDate(String v) { GBDate = v; }
    public String getPO_Number() { return PO_Number; }
    public void setPO_Number(String v) { PO_Number = v; }
    public String getStatus() { return Status; }
    public void setStatus(String v) { Status = v; }
    public String getSupplier() { return Supplier; }
    public void setSupplier(String v) { Supplier = v; }
    public String getIsActive() { return IsActive; }
    public void setIsActive(String v) { IsActive = v; }
    public String getIsDeleted() { return IsDeleted; }
    public void setIsDeleted(String v) { IsDeleted = v; }
    public String getGBHeaderID() { return GBHeaderID; }
    public void setGBHeaderID(String v) { GBHeaderID = v; }
    public String getPOItemID() { return POItemID; }
    public void setPOItemID(String v) { POItemID = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getCreatedBy() { return CreatedBy; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public String getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(String v) { ModifiedOn = v; }
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String v) { ModifiedBy = v; }
    public String getDeletedOn() { return DeletedOn; }
    public void setDeletedOn(String v) { DeletedOn = v; }
    public String getDeletedBy() { return DeletedBy; }
    public void setDeletedBy(String v) { DeletedBy = v; }
    public String getGANumber() { return GANumber; }
    public void setGANumber(String v) { GANumber = v; }
    public String getGBNumber() { return GBNumber; }
    public void setGBNumber(String v) { GBNumber = v; }
    public String getPOHeaderID() { return POHeaderID; }
    public void setPOHeaderID(String v) { POHeaderID = v; }
    public String getDeliveryPersonName() { return DeliveryPersonName; }
    public void setDeliveryPersonName(String v) { DeliveryPersonName = v; }
    public String getSignPersonName1() { return SignPersonName1; }
    public void setSignPersonName1(String v) { SignPersonName1 = v; }
    public String getSignPersonName2() { return SignPersonName2; }
    public void setSignPersonName2(String v) { SignPersonName2 = v; }
    public String getSignFileName1() { return SignFileName1; }
    public void setSignFileName1(String v) { SignFileName1 = v; }
    public String getSignFileName2() { return SignFileName2; }
    public void setSignFileName2(String v) { SignFileName2 = v; }
    public String getPalletBarcode() { return PalletBarcode; }
    public void setPalletBarcode(String v) { PalletBarcode = v; }
    public String getPalletName() { return PalletName; }
    public void setPalletName(String v) { PalletName = v; }
    public String getProductBarcode() { return ProductBarcode; }
    public void setProductBarcode(String v) { ProductBarcode = v; }
    public String getProductID() { return ProductID; }
    public void setProductID(String v) { ProductID = v; }
    public String getBatchNumber() { return BatchNumber; }
    public void setBatchNumber(String v) { BatchNumber = v; }
    public String getPalletID() { return PalletID; }
    public void setPalletID(String v) { PalletID = v; }
    public String getIsLocal() { return IsLocal; }
    public void setIsLocal(String v) { IsLocal = v; }
    public String getGADate() { return GADate; }
    public void setGADate(String v) { GADate = v; }
    public Boolean isScanned() { return isScanned; }
    public void setScanned(Boolean v) { isScanned = v; }
}

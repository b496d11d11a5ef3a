/*
 * One dispatch delivery line, holding the product's name and description, the dispatch and
 * delivery quantities, the DPItemID and DPHeaderID values, and an isChecked flag that starts
 * false.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;
public class DispatchDeliveryItem {



    /**
     * Every text field starts null, so each getter returns null until its value is set.
     */
    public String ProductsName = null;

    public String ProductDescription = null;

    /**
     * The quantities are kept as text, not numbers, so any arithmetic on them must parse them
     * first.
     */
    public String DispatchQty = null;
    public String DeliveryQty = null;

    public String DPItemID = null;

    public String DPHeaderID = null;
    public boolean isChecked = false;





    public String getProductsName() { return ProductsName; }
    public void setProductsName(String v) { ProductsName = v; }
    public String getProductDescription() { return ProductDescription; }
    public void setProductDescription(String v) { ProductDescription = v; }
    public String getDispatchQty() { return DispatchQty; }
    public void setDispatchQty(String v) { DispatchQty = v; }
    public String getDeliveryQty() { return DeliveryQty; }
    public void setDeliveryQty(String v) { DeliveryQty = v; }
    public String getDPItemID() { return DPItemID; }
    public void setDPItemID(String v) { DPItemID = v; }
    public String getDPHeaderID() { return DPHeaderID; }
    public void setDPHeaderID(String v) { DPHeaderID = v; }
    /**
     * The boolean field uses isChecked and setChecked as its getter and setter.
     */
    public boolean isChecked() { return isChecked; }
    public void setChecked(boolean v) { isChecked = v; }
}

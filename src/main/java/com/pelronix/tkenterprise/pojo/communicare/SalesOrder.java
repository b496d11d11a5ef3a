/*
 * Carries one sales order's header: identifiers, status, customer contact details and dates, all
 * as text starting empty. SOProductsItem has a SalesOrderID field of the same name, the only link
 * between the two classes visible in their code.
 */
package com.pelronix.tkenterprise.pojo.communicare;

import java.io.Serializable;

/**
 * Serializable, so a whole order can be passed as a single value.
 */
public class SalesOrder implements Serializable {

    /**
     * All fields start as empty strings, so a new order holds no nulls until a setter stores one.
     */
    public String SalesOrderID = "";
    public String AssignedTo = "";
    /**
     * StatusID and Status are stored separately and nothing here keeps them in agreement; Statusde
     * below is a third independent status string.
     */
    public String StatusID = "";
    public String Status = "";
    public String OrderNumber = "";
    public String SalesOrderName = "";
    public String Customer = "";
    public String CustomerContact = "";
    public String Address = "";
    public String Phone = "";
    public String Email = "";
    /**
     * OrderDate and CreatedOn are plain text, so comparing or sorting them needs parsing first;
     * raw string order matches date order only if the format sorts lexically.
     */
    public String OrderDate = "";
    public String CreatedOn = "";
    /**
     * The order's products are stored as a single string, not as a list of items.
     */
    public String SOProducts = "";
    /**
     * islFormatedData and islBusinessName are extra text values set only through their setters;
     * nothing here derives them from the other fields.
     */
    public String islFormatedData = "";
    public String islBusinessName = "";
    public String Statusde = "";

    public String getSalesOrderID() { return SalesOrderID; }
    public void setSalesOrderID(String v) { SalesOrderID = v; }
    public String getAssignedTo() { return AssignedTo; }
    public void setAssignedTo(String v) { AssignedTo = v; }
    public String getStatusID() { return StatusID; }
    public void setStatusID(String v) { StatusID = v; }
    public String getStatus() { return Status; }
    public void setStatus(String v) { Status = v; }
    public String getOrderNumber() { return OrderNumber; }
    public void setOrderNumber(String v) { OrderNumber = v; }
    public String getSalesOrderName() { return SalesOrderName; }
    public void setSalesOrderName(String v) { SalesOrderName = v; }
    public String getCustomer() { return Customer; }
    public void setCustomer(String v) { Customer = v; }
    public String getCustomerContact() { return CustomerContact; }
    public void setCustomerContact(String v) { CustomerContact = v; }
    public String getAddress() { return Address; }
    public void setAddress(String v) { Address = v; }
    public String getPhone() { return Phone; }
    public void setPhone(String v) { Phone = v; }
    public String getEmail() { return Email; }
    public void setEmail(String v) { Email = v; }
    public String getOrderDate() { return OrderDate; }
    public void setOrderDate(String v) { OrderDate = v; }
    public String getCreatedOn() { return CreatedOn; }
    public void setCreatedOn(String v) { CreatedOn = v; }
    public String getSOProducts() { return SOProducts; }
    /**
     * Stores the products text as given, with no parsing or check, so its format is whatever the
     * caller writes.
     */
    public void setSOProducts(String v) { SOProducts = v; }
    public String getIslFormatedData() { return islFormatedData; }
    public void setIslFormatedData(String v) { islFormatedData = v; }
    public String getIslBusinessName() { return islBusinessName; }
    public void setIslBusinessName(String v) { islBusinessName = v; }
    public String getStatusde() { return Statusde; }
    public void setStatusde(String v) { Statusde = v; }
}

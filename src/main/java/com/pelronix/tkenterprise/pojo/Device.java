package com.pelronix.tkenterprise.pojo;

import com.pelronix.tkenterprise.R;

import java.io.Serializable;

/** A Bluetooth device found by the scale scan. Java because callers use both property and getter forms. */
public class Device implements Serializable {
    public int Icon = R.drawable.ic_weight_scale;
    public String Name = "";
    public String Address = "";
    public Boolean isSelected = null;

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}

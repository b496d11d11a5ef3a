/*
 * Holds a GMTDateTime string next to statusCode and message; the text fields start empty rather
 * than null.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class TKGMTDateTime implements Serializable {
    public int statusCode = 0;
    public String GMTDateTime = "";
    public String message = "";
    public String getGMTDateTime() { return GMTDateTime; }
    public void setGMTDateTime(String GMTDateTime) { this.GMTDateTime = GMTDateTime; }
}

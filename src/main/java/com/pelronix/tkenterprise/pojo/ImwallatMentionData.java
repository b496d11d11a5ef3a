/*
 * Serializable record of four public String fields, an IMWallId, a UserId, a StatusCode and a
 * StatusDescription, each with a plain getter and setter.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/**
 * StatusCode is held as text, not a number.
 */
public class ImwallatMentionData implements Serializable {
    /**
     * All four fields start null, so a record built without calling its setters returns null from
     * every getter.
     */
    public String IMWallId = null;
    public String UserId = null;
    public String StatusCode = null;
    public String StatusDescription = null;
    public String getIMWallId() { return IMWallId; }
    public void setIMWallId(String IMWallId) { this.IMWallId = IMWallId; }
    public String getUserId() { return UserId; }
    public void setUserId(String UserId) { this.UserId = UserId; }
    public String getStatusCode() { return StatusCode; }
    public void setStatusCode(String StatusCode) { this.StatusCode = StatusCode; }
    public String getStatusDescription() { return StatusDescription; }
    public void setStatusDescription(String StatusDescription) { this.StatusDescription = StatusDescription; }
}

/*
 * Holds statusCode, message and a Users object in Data, which starts as an empty Users rather than
 * null.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class TKProfileData implements Serializable {

    public int statusCode = 0;
    public String message = "";
    public Users Data = new Users();
    public Users getData() { return Data; }
    public void setData(Users Data) { this.Data = Data; }
}

package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

/** Answer of the post calls: 200 in statusCode when the server stored the data. */
public class TKPostDataResponse implements Serializable {
    public int statusCode = 0;
    public String message = "";
    public int getStatusCode() { return statusCode; }
}

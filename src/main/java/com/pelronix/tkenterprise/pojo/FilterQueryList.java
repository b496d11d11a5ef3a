/*
 * Serializable pair of public query strings, aFinalQuery and aSubquery, with no accessors.
 */
package com.pelronix.tkenterprise.pojo;

import java.io.Serializable;

public class FilterQueryList implements Serializable {
    public String aFinalQuery;
    public String aSubquery;
}

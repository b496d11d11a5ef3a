/*
 * Holds a small set of mutable values: two string codes, four booleans, a weight and a product id.
 * Plain getters and setters sit beside them, with no validation or derived state. The fields are
 * public, so callers can also read and write them directly without going through the setters.
 */
package com.pelronix.tkenterprise.pojo.communicare;

public class MessageEventCommunicare {

    /**
     * String codes, defaulting to "1" and "0".
     */
    public String exitType = "1";
    public String refershType = "0";
    /**
     * The field isNetworkType and the method isNetworkType() share a name, which Java allows
     * because fields and methods are looked up separately.
     */
    public boolean isNetworkType = false;
    public boolean isProduct = false;
    public boolean isStableVersion = false;
    public String weight = "";
    public String productId = "";
    public boolean connectionType = false;

    public String getExitType() { return exitType; }
    public void setExitType(String v) { exitType = v; }
    public String getRefershType() { return refershType; }
    public void setRefershType(String v) { refershType = v; }
    public boolean isNetworkType() { return isNetworkType; }
    public void setNetworkType(boolean v) { isNetworkType = v; }
    public boolean isProduct() { return isProduct; }
    public void setProduct(boolean v) { isProduct = v; }
    public boolean isStableVersion() { return isStableVersion; }
    public void setStableVersion(boolean v) { isStableVersion = v; }
    public String getWeight() { return weight; }
    public void setWeight(String v) { weight = v; }
    public String getProductId() { return productId; }
    public void setProductId(String v) { productId = v; }
    public boolean getConnectionType() { return connectionType; }
    public void setConnectionType(boolean v) { connectionType = v; }
}

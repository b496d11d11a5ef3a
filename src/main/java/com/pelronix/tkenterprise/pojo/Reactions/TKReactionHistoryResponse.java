package com.pelronix.tkenterprise.pojo.Reactions;

/** Answer of the reaction-history post: 200 in statusCode when stored. */
public class TKReactionHistoryResponse {
    public int statusCode = 0;
    public String message = "";
}

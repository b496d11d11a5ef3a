/*
 * A serializable pair of a query string and its type, both null until assigned.
 */
package com.pelronix.tkenterprise.pojo

import java.io.Serializable

class QueryType : Serializable {
    var mQuery: String? = null
    var mQueryType: String? = null
}

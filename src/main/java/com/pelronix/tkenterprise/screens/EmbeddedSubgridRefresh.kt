/*
 * Declares one callback that receives the name of a subgrid to refresh.
 */
package com.pelronix.tkenterprise.screens

interface EmbeddedSubgridRefresh {
    fun onRefresh(subGridName: String)
}

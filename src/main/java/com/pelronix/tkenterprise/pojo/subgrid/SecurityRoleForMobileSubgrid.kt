package com.pelronix.tkenterprise.pojo.subgrid

/**
 * Each permission flag is a String that defaults to "0".
 */
data class SecurityRoleForMobileSubgrid(var IsAdd : String = "0",
                                        var IsEdit : String = "0",
                                        var IsDelete : String = "0") {

}

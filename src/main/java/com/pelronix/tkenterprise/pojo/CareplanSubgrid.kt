package com.pelronix.tkenterprise.pojo

import java.io.Serializable

/**
 * Members are internal, so only code in the same module can read or set them.
 */
class CareplanSubgrid:Serializable {


    internal var DeletedBy: String=""
    internal var CareplanDescription: String=""
    internal var CareplanManagerID: String=""
    internal var IsActive: String=""
    internal var Outgoingcomments: String=""
    internal var OutgoingNurse: String=""
    internal var KPIModifiedOn: String=""
    internal var CreatedOn: String=""
    internal var OutgoingProfile: String=""
    internal var DeletedOn: String=""
    internal var Incomingcomments: String=""
    internal var ModifiedBy: String=""
    internal var IsDeleted: String=""
    internal var HandoverNotesID: String=""
    internal var FollowUp: String=""
    internal var ModifiedOn: String=""
    internal var CreatedBy: String=""
    /**
     * OutgoingNurse and Outgoingnurse are two distinct properties, and setting one leaves the
     * other unchanged.
     */
    internal var AutoSequenceNo: String=""
    internal var Outgoingnurse: String=""
    internal var CarePlanID: String=""
    internal var IsLocal: String=""
}

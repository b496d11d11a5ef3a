package com.pelronix.tkenterprise.utils

/** Names and type codes of the IM wall (the record's comment and audit wall). */
object ConstantVal {
    /** Display names of the wall's category menu. */
    const val USER_COMMENT = "User comments"
    const val SYSTEM_AUDIT = "System audits"

    /** ActionType codes: "100" a user's comment; 101, 102, 121 audits the app writes (task, subgrid, field changes). */
    const val USER_COMMENT_ONLY = "100"
    const val SYSTEM_AUDIT_ONLY = "101,102,121"

    /** Costing type of the rows counted for the IM wall. */
    const val COSTER_TYPE_IM_WALL = "IMWall"
}

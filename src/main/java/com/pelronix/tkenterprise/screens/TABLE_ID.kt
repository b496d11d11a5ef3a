package com.pelronix.tkenterprise.screens

/** Module IDs of the built-in CRM modules whose local tables keep a payment status. */
object TABLE_ID {
    const val LEAD_MODULE_ID = "1"
    const val OPPORTUNITY_MODULE_ID = "2"
    const val ACCOUNT_MODULE_ID = "3"
    const val SOLUTION_MODULE_ID = "4"
    const val CONTACT_MODULE_ID = "5"
    const val ACTIVITY_MODULE_ID = "6"
    const val QUOTE_MODULE_ID = "7"
}

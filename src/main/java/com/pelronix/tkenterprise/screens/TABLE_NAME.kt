package com.pelronix.tkenterprise.screens

/** Local tables of the built-in CRM modules (see TABLE_ID). */
object TABLE_NAME {
    const val LEAD_TABLE = "Lead"
    const val OPPORTUNITY_TABLE = "Opportunity"
    const val COMPANIES_TABLE = "Companies"
    const val SOLUTION_TABLE = "Solution"
    const val CONTACT_TABLE = "Contact"
    const val QUOTE_TABLE = "Quote"
}

package com.pelronix.tkenterprise.adapter

/**
 * The subgrid view setting a list adapter is shown with. The only holder
 * (TKLookupSimpleListAdapter) keeps it as an optional property and reads nothing from it.
 */
class SubgridSetting

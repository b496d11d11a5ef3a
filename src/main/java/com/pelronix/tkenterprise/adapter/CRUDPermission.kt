package com.pelronix.tkenterprise.adapter

/**
 * Create/read/update/delete rights on a list's records, as a list adapter holds them. The only
 * holder (TKLookupSimpleListAdapter) keeps it as an optional property and reads nothing from it.
 */
class CRUDPermission

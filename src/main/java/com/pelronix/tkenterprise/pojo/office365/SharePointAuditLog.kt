package com.pelronix.tkenterprise.pojo.office365

/**
 * All fields, dates included, are plain strings that start out empty.
 */
class SharePointAuditLog {
  var SharePointAuditLogID = ""
  var ActionName = ""
  var Description = ""
  var SharePointSiteURL = ""
  var SharePointListName = ""
  var UserEmail = ""
  var CreatedOn = ""
  var CreatedBy = ""
}

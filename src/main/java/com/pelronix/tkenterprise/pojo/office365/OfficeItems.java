package com.pelronix.tkenterprise.pojo.office365;

import java.util.HashMap;

public class OfficeItems {
  public String aItemId = "";
  // Putting an existing key replaces the OfficeListDetails stored under it.
  public HashMap<String, OfficeListDetails> aItemHashMap = new HashMap<>();
}

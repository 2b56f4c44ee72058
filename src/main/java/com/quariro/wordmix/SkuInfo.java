package com.quariro.wordmix;

/**
 * What the store screen knows of each SKU: the label its row goes by and the key its purchases are
 * counted under (the item keys of UserAccount where there is one).
 */
public enum SkuInfo {
  /**
   * The key names a PurchaseStore preference; renaming one strands the counts already saved under
   * the old name.
   */
  RETRIES(InAppItems.RETRIES_SKU, InAppItems.RETRIES_NAME, "retries"),
  HINTS(InAppItems.HINTS_SKU, InAppItems.HINTS_NAME, "superhints"),
  EXTRATIME(InAppItems.EXTRATIME_SKU, InAppItems.EXTRATIME_NAME, "timerboosts"),
  PACKAGE1(InAppItems.PACKAGE1_SKU, InAppItems.PACKAGE1_NAME, "package1"),
  NOADS(InAppItems.NOADS_SKU, InAppItems.NOADS_NAME, "noads");

  private final String sku;
  public final String label;
  public final String key;

  SkuInfo(String sku, String label, String key) {
    this.sku = sku;
    this.label = label;
    this.key = key;
  }

  /**
   * Linear search over the constants; an unknown SKU gives null.
   */
  public static SkuInfo forSku(String sku) {
    for (SkuInfo info : values()) {
      if (info.sku.equals(sku)) {
        return info;
      }
    }
    return null;
  }
}

package com.garvinex.mvvmlib.app;

/**
 * Business categories. key is the category id as text, which the server also uses as a brand id
 * (MZ shares its id with Brand.FJS, DJK with Brand.MW); value is the display name.
 */
public enum Category {
    MZ("3", "美妆"),
    DJK("4", "大健康"),
    CGQ("5", "采购券"),
    RED_PKG("6", "采购补贴优惠");

    private final String key;
    private final String value;

    Category(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the name of the category whose key is brandId, or "" when none matches.
     */
    public static String getBrandName(String brandId) {
        for (Category category : values()) {
            if (category.key.equals(brandId)) {
                return category.value;
            }
        }
        return "";
    }
}

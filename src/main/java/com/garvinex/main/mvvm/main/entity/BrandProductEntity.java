/*
 * Holds one brand product record: numeric ids, name, a media URL, the brand id as text, and
 * specification and effect texts. Each field has a plain getter and setter with no checks, so
 * whatever is set, null included, is returned as is.
 */
package com.garvinex.main.mvvm.main.entity;

public class BrandProductEntity {

    /**
     * Id and proH5zhanshiId are primitive ints and read 0 until set, while brandId is a String and
     * reads null until set.
     */
    private int Id;
    private String Name;
    private String ImgOrVideoUrl;
    private String brandId;
    private int proH5zhanshiId;
    private String Specification; // 规格
    private String Curative;//效果
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        // No "this." is needed because the parameter name differs from the field in case.
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImgOrVideoUrl() {
        return ImgOrVideoUrl;
    }

    public void setImgOrVideoUrl(String imgOrVideoUrl) {
        ImgOrVideoUrl = imgOrVideoUrl;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public int getProH5zhanshiId() {
        return proH5zhanshiId;
    }

    public void setProH5zhanshiId(int proH5zhanshiId) {
        this.proH5zhanshiId = proH5zhanshiId;
    }

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String specification) {
        Specification = specification;
    }

    public String getCurative() {
        return Curative;
    }

    public void setCurative(String curative) {
        Curative = curative;
    }
}

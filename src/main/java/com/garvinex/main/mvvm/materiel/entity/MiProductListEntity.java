/*
 * Holds one product as a listing shows it: ids, title, image, content, prices, top and recommend
 * settings, descriptive text, and cart data such as the cart id and item count. Every member is a
 * plain getter or setter with no checks, so values go in and come out exactly as given. Most
 * fields are text, while RiseCount, Miprice and GoodsCount are ints.
 */
package com.garvinex.main.mvvm.materiel.entity;

public class MiProductListEntity {


    /**
     * id is lower case, unlike the other capitalized fields; the accessors getId and setId use it
     * as it stands.
     */
    private String id;
    private String BrandId;
    private String ProductTitle;
    private String ProductImage;
    private String ProductContent;
    /**
     * RiseCount is an int and reads 0 until set.
     */
    private int RiseCount;
    private String TopType;
    private String TopCount;
    /**
     * ProductPrice is text, while Miprice is an int, so the two are not interchangeable without
     * parsing.
     */
    private String ProductPrice;
    private String ExhibitionPrice; //零售价
    private int Miprice;
    private String AddDate;
    private String AddUserId;
    private String UpdateDate;
    private String UpdateUserId;
    private String Remarks;

    private String Describe; //商品描述

    private String Specifications;

    /**
     * GoodsCount is an int, so it reads 0 until set; CartId and IsRecommend stay null until set.
     */
    private int  GoodsCount;//购物车商品数量
    /**
     * IsRecommend is a String, not a boolean, so callers compare it against the values they
     * expect.
     */
    private String  IsRecommend;//是否推荐
    private String  CartId; //购物车Id
    public String getCartId() {
        return CartId;
    }

    public void setCartId(String cartId) {
        // The parameter name differs from the field only in case, so no "this." is needed here.
        CartId = cartId;
    }

    public int getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        GoodsCount = goodsCount;
    }

    public String getSpecifications() {
        return Specifications;
    }

    public void setSpecifications(String specifications) {
        Specifications = specifications;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String BrandId) {
        // The parameter has exactly the same name as the field, so "this." is required. Without
        // it, the parameter would be assigned to itself and the field would never change.
        this.BrandId = BrandId;
    }

    public String getProductTitle() {
        return ProductTitle;
    }

    public void setProductTitle(String ProductTitle) {
        this.ProductTitle = ProductTitle;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public void setProductImage(String ProductImage) {
        this.ProductImage = ProductImage;
    }

    public String getProductContent() {
        return ProductContent;
    }

    public void setProductContent(String ProductContent) {
        this.ProductContent = ProductContent;
    }

    public int getRiseCount() {
        return RiseCount;
    }

    public void setRiseCount(int RiseCount) {
        this.RiseCount = RiseCount;
    }

    public String getTopType() {
        return TopType;
    }

    public void setTopType(String TopType) {
        this.TopType = TopType;
    }

    public String getTopCount() {
        return TopCount;
    }

    public void setTopCount(String TopCount) {
        this.TopCount = TopCount;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String ProductPrice) {
        this.ProductPrice = ProductPrice;
    }

    public int getMiprice() {
        return Miprice;
    }

    public void setMiprice(int Miprice) {
        // Miprice is an int, so any fractional amount cannot be stored in it.
        this.Miprice = Miprice;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getAddUserId() {
        return AddUserId;
    }

    public void setAddUserId(String AddUserId) {
        this.AddUserId = AddUserId;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    public String getUpdateUserId() {
        return UpdateUserId;
    }

    public void setUpdateUserId(String UpdateUserId) {
        this.UpdateUserId = UpdateUserId;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String IsRecommend) {
        this.IsRecommend = IsRecommend;
    }
    public String getExhibitionPrice() {
        return ExhibitionPrice;
    }

    public void setExhibitionPrice(String ExhibitionPrice) {
        // ExhibitionPrice is text that is stored and returned as is, apart from ProductPrice.
        this.ExhibitionPrice = ExhibitionPrice;
    }
}

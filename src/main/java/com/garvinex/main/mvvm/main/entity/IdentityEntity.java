/*
 * Holds one brand-level identity: apply-button state, brand and level ids with names, and a home
 * level with a title. Plain accessors carry the fields, and compareTo orders entities by homelevel
 * alone so a sorted list puts the highest level first.
 */
package com.garvinex.main.mvvm.main.entity;

public class IdentityEntity  implements Comparable<IdentityEntity>{


    private int state ; //申请按钮状态
    private int Brandid;
    private String BrandName;
    private int Levelid;
    private String levelName;
    private int homelevel; //级别头像
    private String homelevelTitle;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBrandid() {
        return Brandid;
    }

    public void setBrandid(int brandid) {
        Brandid = brandid;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public int getLevelid() {
        return Levelid;
    }

    public void setLevelid(int levelid) {
        Levelid = levelid;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getHomelevel() {
        return homelevel;
    }

    public void setHomelevel(int homelevel) {
        this.homelevel = homelevel;
    }

    public String getHomelevelTitle() {
        return homelevelTitle;
    }

    public void setHomelevelTitle(String homelevelTitle) {
        this.homelevelTitle = homelevelTitle;
    }

    // 按级别从高到低排序
    @Override
    public int compareTo(IdentityEntity o) {
        // Only homelevel is compared. Entities with the same homelevel compare as 0 whatever their
        // brand or level, so a stable sort such as Collections.sort keeps their incoming order.
        if (homelevel != o.getHomelevel()){
            // With homelevel 1 here and 3 in o, this returns 2, which is positive, so this entity
            // sorts after o.
            return  o.getHomelevel() - homelevel;
        }
        return 0;
    }
}

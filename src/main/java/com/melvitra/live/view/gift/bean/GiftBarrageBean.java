package com.melvitra.live.view.gift.bean;

/**
 * One entry of the gift and side barrages: who sent what, how many, and the bookkeeping
 * RewardLayout needs to merge combos and time rows out.
 * <p>
 * type picks the side barrage style: 1 room entry, 2 red packet received, 3 reward received;
 * extra is the text shown after the name for types 2 and 3. theGiftStay and
 * theLatestRefreshTime are in milliseconds.
 */
public class GiftBarrageBean implements GiftIdentify, Cloneable {

    private int theUserId;
    private int theGiftId;
    private int theGiftCount;
    private int theSendGiftSize;
    private long theGiftStay;
    private int theCurrentIndex;
    private long theLatestRefreshTime;

    private String userName;
    private String userAvatar;
    private String giftName;
    private String giftImg;
    private String svgaName;
    private String extra;
    private int type;

    public GiftBarrageBean() {
    }

    @Override
    public int getTheUserId() {
        return theUserId;
    }

    @Override
    public void setTheUserId(int userId) {
        this.theUserId = userId;
    }

    @Override
    public int getTheGiftCount() {
        return theGiftCount;
    }

    @Override
    public void setTheGiftCount(int theGiftCount) {
        this.theGiftCount = theGiftCount;
    }

    @Override
    public int getTheGiftId() {
        return theGiftId;
    }

    @Override
    public void setTheGiftId(int giftId) {
        this.theGiftId = giftId;
    }

    @Override
    public long getTheGiftStay() {
        return theGiftStay;
    }

    @Override
    public void setTheGiftStay(long theGiftStay) {
        this.theGiftStay = theGiftStay;
    }

    @Override
    public int getTheSendGiftSize() {
        return theSendGiftSize;
    }

    @Override
    public void setTheSendGiftSize(int theSendGiftCount) {
        this.theSendGiftSize = theSendGiftCount;
    }

    @Override
    public int getTheCurrentIndex() {
        return theCurrentIndex;
    }

    @Override
    public void setTheCurrentIndex(int theCurrentIndex) {
        this.theCurrentIndex = theCurrentIndex;
    }

    @Override
    public long getTheLatestRefreshTime() {
        return theLatestRefreshTime;
    }

    @Override
    public void setTheLatestRefreshTime(long theLatestRefreshTime) {
        this.theLatestRefreshTime = theLatestRefreshTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    /**
     * Path of the gift's full-screen animation, if it has one.
     */
    public String getSvgaName() {
        return svgaName;
    }

    public void setSvgaName(String svgaName) {
        this.svgaName = svgaName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Older refreshes sort first, so the row that has been idle longest is the first to give way.
     */
    @Override
    public int compareTo(GiftIdentify o) {
        return Long.compare(theLatestRefreshTime, o.getTheLatestRefreshTime());
    }

    /**
     * Shallow copy; every field is a primitive or an immutable String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

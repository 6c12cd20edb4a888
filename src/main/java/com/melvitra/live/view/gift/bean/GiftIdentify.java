/*
 * Contract for a mutable gift record that holds int ids and counters plus two long timing values,
 * each with a getter and a setter; extending Comparable means every implementation has to define
 * its own ordering.
 */
package com.melvitra.live.view.gift.bean;

public interface GiftIdentify extends Comparable<GiftIdentify> {
    int getTheUserId();

    void setTheUserId(int userId);

    int getTheGiftCount();

    void setTheGiftCount(int theGiftCount);

    int getTheGiftId();

    void setTheGiftId(int giftId);


    long getTheGiftStay();

    void setTheGiftStay(long theGiftStay);

    int getTheSendGiftSize();

    void setTheSendGiftSize(int theSendGiftCount);

    int getTheCurrentIndex();

    void setTheCurrentIndex(int theCurrentIndex);


    long getTheLatestRefreshTime();

    void setTheLatestRefreshTime(long theLatestRefreshTime);
}

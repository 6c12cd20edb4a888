/*
 * Holds one page of the Mi-bean record as read from a response: a total count and that page's
 * rows. Each row carries a title, a date, an amount, a gain flag and a source code, all through
 * plain getters and setters.
 */
package com.garvinex.main.mvvm.materiel.entity;

import java.util.List;

/**
 * One page of the Mi-bean record: the total number of records and this page's rows.
 */
public class MiRecordListEntity {

    private int count;
    /**
     * Has no default list, so a reader must expect null until it is set.
     */
    private List<ListDataBean> listData;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListDataBean> getListData() {
        return listData;
    }

    public void setListData(List<ListDataBean> listData) {
        this.listData = listData;
    }

    /**
     * One record: isAdd 1 for beans gained, source says where they came from.
     */
    public static class ListDataBean {

        private String title;
        private String date;
        private int num;
        /**
         * Only the value 1 is described as a gain; treat other values as not added.
         */
        private int isAdd;
        private int source;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getIsAdd() {
            return isAdd;
        }

        public void setIsAdd(int isAdd) {
            this.isAdd = isAdd;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }
}

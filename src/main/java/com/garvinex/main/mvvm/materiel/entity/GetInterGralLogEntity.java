/*
 * Holds two long totals, sumAdd and sumReduce, each with a plain accessor; both read 0 until set.
 */
package com.garvinex.main.mvvm.materiel.entity;

public class GetInterGralLogEntity {

    private long sumAdd;
    private long sumReduce;

    public long getSumAdd() {
        return sumAdd;
    }

    public void setSumAdd(long sumAdd) {
        this.sumAdd = sumAdd;
    }

    public long getSumReduce() {
        return sumReduce;
    }

    public void setSumReduce(long sumReduce) {
        this.sumReduce = sumReduce;
    }
}

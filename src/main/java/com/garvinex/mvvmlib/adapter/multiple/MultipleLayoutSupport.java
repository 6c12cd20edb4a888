/*
 * Lets an item supply a code that, appended to its class name, selects the adapter's manager for
 * that item.
 */
package com.garvinex.mvvmlib.adapter.multiple;

/**
 * 便携新式多布局Adapter
 * 1. [实体类]实现[MultipleLayoutSupport]接口,规定一种类型固定对应实体类的某些属性
 * 2. Adapter加入该实体类
 * 3. 在管理器中任何判断该实体类的任何字段,并放入对布局
 */
public interface MultipleLayoutSupport {
    int getMultipleLayoutCode();
}

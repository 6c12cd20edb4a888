package com.garvinex.mvvmlib.adapter.multiple;

/**
 * Base for adapters that are declared as (anonymous) subclasses of MultipleViewAdapter; it adds no
 * behaviour of its own.
 */
public abstract class MultipleAdapter extends MultipleViewAdapter {
}

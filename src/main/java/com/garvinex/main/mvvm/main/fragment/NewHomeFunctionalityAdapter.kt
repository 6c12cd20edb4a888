/*
 * Singleton function object whose every invocation returns a new MultipleViewAdapter instance.
 */
package com.garvinex.main.mvvm.main.fragment

import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter

internal object NewHomeFunctionalityAdapter:()->MultipleViewAdapter{
    override fun invoke(): MultipleViewAdapter {
        return MultipleViewAdapter()
    }
}

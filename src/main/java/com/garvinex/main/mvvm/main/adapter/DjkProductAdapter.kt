/*
 * Reuses MzProductAdapter as it is, handing the context straight to it.
 */
package com.garvinex.main.mvvm.main.adapter

import android.content.Context

class DjkProductAdapter ( context: Context) : MzProductAdapter(context)

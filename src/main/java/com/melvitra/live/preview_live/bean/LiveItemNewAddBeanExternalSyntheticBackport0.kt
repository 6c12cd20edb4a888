/*
 * Declares an empty class that holds no state and has no behavior.
 */
package com.melvitra.live.preview_live.bean

class LiveItemNewAddBeanExternalSyntheticBackport0

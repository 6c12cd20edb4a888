/*
 * Declares a class with no properties, methods or constructor parameters.
 */
package com.garvinex.main.mvvm.tools.entity

class MaterialTools {
}

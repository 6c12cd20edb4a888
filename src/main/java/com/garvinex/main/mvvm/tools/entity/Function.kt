/*
 * Holds a mutable list of FunctionItem entries that can be replaced or edited.
 */
package com.garvinex.main.mvvm.tools.entity

data class Function(var functionList:MutableList<FunctionItem>)

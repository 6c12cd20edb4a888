/*
 * Forwards one order number unchanged to MaterielRepository and returns its response untouched.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.mvvmlib.http.base.BaseResponse

suspend fun againSetOrder(miOrderNumber: String): BaseResponse<*> =
    MaterielRepository.againSetOrder(miOrderNumber)

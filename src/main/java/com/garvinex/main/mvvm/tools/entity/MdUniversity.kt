/*
 * Holds a list of MdUniversityItem entries in one data object.
 */
package com.garvinex.main.mvvm.tools.entity

data class MdUniversity(
    val mdUniversityList: List<MdUniversityItem>
)

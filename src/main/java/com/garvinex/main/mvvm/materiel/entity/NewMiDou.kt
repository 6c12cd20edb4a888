package com.garvinex.main.mvvm.materiel.entity

/**
 * Counts arrive as strings; isSevenStr is the only field that may be null.
 */
data class NewMiDou(
    val Soul: String,
    val playDou: String,
    val addDou: String,
    val totalDou: String,
    val isSevenStr: String?
)

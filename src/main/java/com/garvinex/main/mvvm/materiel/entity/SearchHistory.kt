package com.garvinex.main.mvvm.materiel.entity

import org.litepal.crud.DataSupport

/**
 * One keyword of the order search history, kept in the local database.
 */
class SearchHistory(var key: String) : DataSupport()

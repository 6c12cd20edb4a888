/*
 * Declares an empty class with no fields, constructor parameters or methods.
 */
package com.garvinex.main.mvvm.activities.entity

class OrderDetailTitleLabel

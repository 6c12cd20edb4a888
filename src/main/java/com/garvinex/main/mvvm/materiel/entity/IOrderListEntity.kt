/*
 * Empty marker type that IntegralOrderBean implements to tag order list entries.
 */
package com.garvinex.main.mvvm.materiel.entity

interface IOrderListEntity {
}

/*
 * Holds one company's certification record as plain data: company name and code, image URLs, the
 * legal representative's ID card images, name and ID number, contact details, an integer state and
 * a reject reason.
 */
package com.garvinex.main.mvvm.order.entity

/**
 * Only entity is a var and nullable, so it can be left null and filled in or swapped after
 * construction; equals, hashCode and copy cover all thirteen constructor fields.
 */
data class EnterpriseCertificationEntity(val companyName: String,
                                          val code: String,
                                         val imgUrl: String,
                                         val state: Int,
                                         var entity: CertificationEntity?,
                                         val legalCardFront: String,
                                         val legalCardVerso: String,
                                         val email: String,
                                         val businessAddress: String,
                                         val accountImgUrl: String,
                                         val legalName: String,
                                         val legalIdCard: String,
                                         val rejectReson: String)

/*
 * Submits the OCR-read ID card number, name and validity, and both card image paths, for one order
 * to the repository.
 */
package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.main.mvvm.order.entity.OCRidCardBean

/**
 * A null valid_date is sent as an empty string, and the final argument is always "1".
 */
suspend fun updateUserIdcardInfoRequest(
    idcardBean: OCRidCardBean,
    mIdCardFrontImgPath: String,
    mIdCardBackImgPath: String,
    orderId: String
) =
    CustomerOrderRepository.updateIdcardInfo(
        idcardBean.id_card_number,
        mIdCardFrontImgPath,
        mIdCardBackImgPath,
        orderId,
        idcardBean.name,
        idcardBean.valid_date ?: "",
        "1"
    )

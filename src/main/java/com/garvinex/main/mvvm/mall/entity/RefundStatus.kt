/*
 * Defines integer codes for bulk-order return and refund states as compile-time constants, so they
 * are inlined where used and can serve as when branches.
 */
package com.garvinex.main.mvvm.mall.entity

/**
 * The codes are spaced by tens with gaps rather than numbered consecutively, so compare them by
 * exact value and give any new state an unused number.
 */
object RefundStatus {


       const val MDBulkOrderRefundStateReturnGoods = 10          /*    退货申请中         */


       const val MDBulkOrderRefundStateAgreeReturnGoods = 20    /*    同意退货申请         */


       const val MDBulkOrderRefundStateLogistics = 25     /*     确认拒收         */

       const val MDBulkOrderRefundStateRefusedToGoods = 21       /*    拒绝退货申请         */

       const val MDBulkOrderRefundStateAgreePrice = 30           /*  仅退款申请中        */


       const val MDBulkOrderRefundStateRefusedPrice = 31           /*  退款申请拒绝        */


       const val MDBulkOrderRefundStatePriceComple = 40            /*  退款成功             */


       const val MDBulkOrderRefundStatePriceError = 41           /*  退款失败, 需要处理        */


       const val MDBulkOrderRefundStateCancelGoods = 50            /*  退货 退款成功           */


}

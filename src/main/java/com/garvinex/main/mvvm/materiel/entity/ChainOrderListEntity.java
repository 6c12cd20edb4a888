/*
 * Holds one order as the order list shows it: buyer details, brand, state texts, payment and
 * balance amounts, the ordered products and an optional same-number order. Nearly every member is
 * a plain accessor, so values arrive through setters and leave unchanged through getters. A few
 * methods derive display decisions. isShowDisplayFrom and payDirectlyByThirdPlatform each read one
 * field. getAuditPayPrice parses showPayPrice and passes it through DoubleUtil.sub with the two
 * audit balances. Two static helpers decide price and split-button visibility purely from the
 * flags the caller passes in.
 */
package com.garvinex.main.mvvm.materiel.entity;

import com.garvinex.main.util.DoubleUtil;

import java.util.List;

public class ChainOrderListEntity implements IOrderListEntity {

    private String orderId;
    private String orderNo;
    private String orderUserName;
    private String orderUserphone;
    private String orderUserfullAddress;
    private String orderUserCode;
    /**
     * A primitive int, so it reads 0 when never set, unlike levelName, which reads null.
     */
    private int levelCode;
    private String levelName;
    private String brandId;
    private String brandName;
    private String brandUrl;
    private String showOrderState;
    private String showOrderStateText;
    /**
     * Stays null when the order has no same-number order; the getter hands back the same object
     * that was set.
     */
    private CnsumerOrderDetail cnsumerOrderDetails;//同号订单
    private String payType;
    private String payTypeText;
    /**
     * The count and the price totals are kept as text, while totalOrderPayPrice is a double, so
     * callers must parse these themselves before doing any arithmetic.
     */
    private String totalOrderCount;
    private String totalOrderPrice;
    private String totalOrderProductValue;
    /**
     * A primitive double, so it reads 0.0 when never set.
     */
    private double totalOrderPayPrice;
    private String prizeBalance;
    private String unpaidText;//未付款文本
    private List<ProductsBean> products;
    private String orderCreateTime;
    private boolean isExperience;    //测评产品
    /**
     * accountBalance and mixedBalance are boxed Double and stay null when never set, unlike the
     * primitive useMixedBalance. A caller that unboxes a null one gets a NullPointerException.
     */
    private Double accountBalance;    //会员账户余额
    private Double mixedBalance;
    private double useMixedBalance;


    /**
     * These two are the amounts getAuditPayPrice passes to DoubleUtil.sub, account balance first.
     * Both default to 0.0.
     */
    private double usedAuditAccountBalance; //审稿店使用的账户余额
    private double usedAuditMixedBalance;   //审稿店使用的受信额度
    //移动端显示的订单金额和需要支付的金额
    private String showPayPrice;
    /**
     * An int status that reads 0 when never set. It is separate from payStatus, which the static
     * isShowSplitButton receives as an argument.
     */
    private  int payState; //审稿订单支付状态

    /**
     * There is no setter for this flag, so it stays false unless something writes the field
     * directly.
     */
    private boolean isCanPickUp;//是否可以提货
    private String  showPayPriceText;
    private String lineRemark;

    //移动端是否显示订单来源
    public boolean isShowDisplayFrom(){
        // orderSource is declared further down, which Java allows. An unset orderSource is 0, so
        // this returns true; only the exact value 302 returns false.
        return  (orderSource!= 302);
    }

    //已拆分的测评订单不显示价格
    public  static boolean isShowPriceWhenSplitOrder(boolean isSplit,boolean isExperience){
        if (isExperience && isSplit)
            return  false;
        return  true;
    }


    //测评订单、状态为1、已拆分且支付状态为1时显示拆分按钮
    public static boolean isShowSplitButton(String orderState,boolean isSplit,int payStatus,boolean isExperience){
        // The conditions are checked left to right with short-circuit &&. With isExperience false,
        // orderState is never touched, so a null there just returns false. With isExperience true,
        // a null orderState throws NullPointerException. The match must be the exact string "1".
        if(isExperience && orderState.equals("1") && isSplit){
            // ("1", true, 1, true) returns true; the same call with payStatus 0 returns false, as
            // does any call with isSplit false.
            if (payStatus ==1)
                return  true;
        }
        return false;
    }

    /**
     * Declared after the methods that read it; Java field order does not restrict access, and the
     * value is 0 until set.
     */
    private int orderSource;
    /**
     * An int, not a boolean, so callers compare it against specific values.
     */
    private int isJuhuiOrder;
    private boolean isPassCertification; //门店订单资质审核
    private String certificationText;
    private String auditType;
    private String auditTypeText;
    /**
     * Like the other boolean flags in this class, these read false until set.
     */
    private boolean isFullDeduction;//是否是全额抵扣
    private boolean isCanUseAccountBalanceDe;//是否可以使用账户余额抵扣
    /**
     * Primitive doubles that read 0.0 until set, so an absent amount cannot be told apart from a
     * real zero.
     */
    private double currenUserlowerPayPrice;//当前会员支付到下级的金额
    private double currenUserhigherPayPrice;//当前会员支付上级的金额
    private String currenUserDiffer;
    /**
     * Primitive, although its getter returns a boxed Double.
     */
    private  double accountdeductionBalance;
    private double useAccountBalance;
    //直接第三方支付
    private int isOtherPay;//1 直接第三方支付


    public Boolean payDirectlyByThirdPlatform() {
        // The primitive comparison is autoboxed into a Boolean, so the result is never null. For
        // example, isOtherPay 0 or 2 gives false.
        return isOtherPay ==1;
    }


    public int getIsOtherPay() {
        return isOtherPay;
    }

    public void setIsOtherPay(int isOtherPay) {
        this.isOtherPay = isOtherPay;
    }

    public double getUsedAuditAccountBalance() {
        return usedAuditAccountBalance;
    }

    public void setUsedAuditAccountBalance(double usedAuditAccountBalance) {
        this.usedAuditAccountBalance = usedAuditAccountBalance;
    }

    public double getUsedAuditMixedBalance() {
        return usedAuditMixedBalance;
    }

    public void setUsedAuditMixedBalance(double usedAuditMixedBalance) {
        this.usedAuditMixedBalance = usedAuditMixedBalance;
    }

    public CnsumerOrderDetail getCnsumerOrderDetails() {
        return cnsumerOrderDetails;
    }

    public void setCnsumerOrderDetails(CnsumerOrderDetail cnsumerOrderDetails) {
        this.cnsumerOrderDetails = cnsumerOrderDetails;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public int getIsJuhuiOrder() {
        return isJuhuiOrder;
    }

    public void setIsJuhuiOrder(int isJuhuiOrder) {
        this.isJuhuiOrder = isJuhuiOrder;
    }


    public boolean isExperience() {
        return isExperience;
    }

    public void setExperience(boolean experience) {
        isExperience = experience;
    }


    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public boolean isFullDeduction() {
        return isFullDeduction;
    }

    public void setFullDeduction(boolean fullDeduction) {
        isFullDeduction = fullDeduction;
    }

    //使用的余额
    public double getUseAccountBalance() {
        return useAccountBalance;
    }

    public void setUseAccountBalance(double useAccountBalance) {
        this.useAccountBalance = useAccountBalance;
    }

    public double getUseMixedBalance() {
        return useMixedBalance;
    }

    public void setUseMixedBalance(double useMixedBalance) {
        this.useMixedBalance = useMixedBalance;
    }

    /**
     * May return null, because mixedBalance is a boxed Double that is never given a default.
     */
    public Double getMixedBalance() {
        return mixedBalance;
    }
    /**
     * Declared in the middle of the accessors; it is a primitive that reads 0.0 until set.
     */
    private double currenMixedBalancePayPrice;



    public double getCurrenMixedBalancePayPrice() {
        return currenMixedBalancePayPrice;
    }

    public void setCurrenMixedBalancePayPrice(double currenMixedBalancePayPrice) {
        this.currenMixedBalancePayPrice = currenMixedBalancePayPrice;
    }

    public void setMixedBalance(Double mixedBalance) {
        this.mixedBalance = mixedBalance;
    }



    public String getLineRemark() {
        return lineRemark;
    }

    public void setLineRemark(String lineRemark) {
        this.lineRemark = lineRemark;
    }


    public String getUnpaidText() {
        return unpaidText;
    }

    public void setUnpaidText(String unpaidText) {
        this.unpaidText = unpaidText;
    }

    /**
     * A separate text from showOrderStateText; nothing in this class links the two.
     */
    private String  myOrderStateText;

    public String getMyOrderStateText() {
        return myOrderStateText;
    }

    public void setMyOrderStateText(String myOrderStateText) {
        this.myOrderStateText = myOrderStateText;
    }

    /**
     * Reads false until the field is written, since there is no setter for it.
     */
    public boolean isCanPickUp() {
        return isCanPickUp;
    }

    public String getShowPayPriceText() {
        return showPayPriceText;
    }

    public void setShowPayPriceText(String showPayPriceText) {
        this.showPayPriceText = showPayPriceText;
    }

    public String getShowPayPrice() {
        return showPayPrice;
    }

    // 订单金额减去审稿店使用的账户余额和受信额度
    public Double getAuditPayPrice(){
        // Double.valueOf throws NullPointerException when showPayPrice is null and
        // NumberFormatException when it is not numeric text, such as "", so showPayPrice must be
        // set first.
        Double price = Double.valueOf(showPayPrice);
        // The parsed price goes through DoubleUtil.sub with usedAuditAccountBalance, then that
        // result goes through it again with usedAuditMixedBalance. Nothing is cached, so each call
        // recomputes from the current fields.
        return  DoubleUtil.sub((DoubleUtil.sub(price,usedAuditAccountBalance)),usedAuditMixedBalance);
    }

    public void setShowPayPrice(String showPayPrice) {
        this.showPayPrice = showPayPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderUserName() {
        return orderUserName;
    }

    public void setOrderUserName(String orderUserName) {
        this.orderUserName = orderUserName;
    }

    public String getOrderUserphone() {
        return orderUserphone;
    }

    public void setOrderUserphone(String orderUserphone) {
        this.orderUserphone = orderUserphone;
    }

    public String getOrderUserfullAddress() {
        return orderUserfullAddress;
    }

    public void setOrderUserfullAddress(String orderUserfullAddress) {
        this.orderUserfullAddress = orderUserfullAddress;
    }

    public String getOrderUserCode() {
        return orderUserCode;
    }

    public void setOrderUserCode(String orderUserCode) {
        this.orderUserCode = orderUserCode;
    }

    public int getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(int levelCode) {
        this.levelCode = levelCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public String getShowOrderState() {
        return showOrderState;
    }

    public void setShowOrderState(String showOrderState) {
        this.showOrderState = showOrderState;
    }

    public String getShowOrderStateText() {
        return showOrderStateText;
    }

    public void setShowOrderStateText(String showOrderStateText) {
        this.showOrderStateText = showOrderStateText;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTypeText() {
        return payTypeText;
    }

    public void setPayTypeText(String payTypeText) {
        this.payTypeText = payTypeText;
    }

    public String getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setTotalOrderCount(String totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    public String getTotalOrderPrice() {
        return totalOrderPrice;
    }

    public void setTotalOrderPrice(String totalOrderPrice) {
        this.totalOrderPrice = totalOrderPrice;
    }

    public String getTotalOrderProductValue() {
        return totalOrderProductValue;
    }

    public void setTotalOrderProductValue(String totalOrderProductValue) {
        this.totalOrderProductValue = totalOrderProductValue;
    }

    public double getTotalOrderPayPrice() {
        return totalOrderPayPrice;
    }

    public void setTotalOrderPayPrice(double totalOrderPayPrice) {
        this.totalOrderPayPrice = totalOrderPayPrice;
    }

    public String getPrizeBalance() {
        return prizeBalance;
    }

    public void setPrizeBalance(String prizeBalance) {
        this.prizeBalance = prizeBalance;
    }

    /**
     * Autoboxes the primitive field, so unlike getAccountBalance this never returns null; it reads
     * 0.0 when never set.
     */
    public Double getAccountdeductionBalance() {
        return accountdeductionBalance;
    }

    /**
     * Takes a primitive, so passing a null Double here unboxes at the call site and throws
     * NullPointerException.
     */
    public void setAccountdeductionBalance(double accountdeductionBalance) {
        this.accountdeductionBalance = accountdeductionBalance;
    }

    public double getCurrenUserlowerPayPrice() {
        return currenUserlowerPayPrice;
    }

    public void setCurrenUserlowerPayPrice(double currenUserlowerPayPrice) {
        this.currenUserlowerPayPrice = currenUserlowerPayPrice;
    }

    public double getCurrenUserhigherPayPrice() {
        return currenUserhigherPayPrice;
    }

    public void setCurrenUserhigherPayPrice(double currenUserhigherPayPrice) {
        this.currenUserhigherPayPrice = currenUserhigherPayPrice;
    }

    public String getCurrenUserDiffer() {
        return currenUserDiffer;
    }

    public void setCurrenUserDiffer(String currenUserDiffer) {
        this.currenUserDiffer = currenUserDiffer;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    /**
     * The getter keeps the "isIs" form, and the setter is setIsPassCertification; both read and
     * write isPassCertification.
     */
    public boolean isIsPassCertification() {
        return isPassCertification;
    }

    public void setIsPassCertification(boolean passCertification) {
        isPassCertification = passCertification;
    }

    public String getCertificationText() {
        return certificationText;
    }

    public void setCertificationText(String certificationText) {
        this.certificationText = certificationText;
    }

    public String getAuditType() {
        return auditType;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public String getAuditTypeText() {
        return auditTypeText;
    }

    public void setAuditTypeText(String auditTypeText) {
        this.auditTypeText = auditTypeText;
    }

    /**
     * The same "isIs" naming as isIsPassCertification; the flag reads false until set.
     */
    public boolean isIsCanUseAccountBalanceDe() {
        return isCanUseAccountBalanceDe;
    }

    public void setIsCanUseAccountBalanceDe(boolean canUseAccountBalanceDe) {
        isCanUseAccountBalanceDe = canUseAccountBalanceDe;
    }

    public Double getAccountBalance() {
        return accountBalance;
    }

    /**
     * Accepts null, which getAccountBalance then returns unchanged.
     */
    public void setAccountBalance(Double accountBalance) {
        this.accountBalance = accountBalance;
    }


    public List<ProductsBean> getProducts() {
        // Returns the stored list itself, not a copy, so changes a caller makes to it also show in
        // this entity. It is null when never set.
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        // Stores the given reference without copying, so later changes to that list by the caller
        // also show here.
        this.products = products;
    }


    /**
     * Whether the order was split; the static price and split-button helpers take this value.
     */
    public boolean isSplit() {
        return isSplit;
    }

    public void setSplit(boolean split) {
        isSplit = split;
    }

    /**
     * Declared after its accessors; reads false until setSplit is called.
     */
    private boolean isSplit;

    /**
     * One ordered product line. Every field is text except productValue, a double that reads 0.0
     * when unset.
     */
    public static class ProductsBean {


        private String orderId;
        private String productID;
        private String productName;
        /**
         * buyedCount and productCount are both kept as text and are held separately; nothing here
         * relates one to the other.
         */
        private String buyedCount;
        private double productValue;
        private String productUrl;
        private String productContent;
        private String productEffect;
        private String productIntro;
        private String productCount; //产品订货数量

        /**
         * Both prices are kept as text, unlike productValue, so callers must parse them before
         * doing arithmetic.
         */
        private String retailPrice;//零售价
        private String price;       //出厂价
        private String productState;    //产品状态
        private String brandId;     //品牌Id
        private String brandTypeId;  //分类Id
        private String sort; //排序
        private String productShowState; //是否上架
        private String productCode; //产品编码
        /**
         * coverImgBox is a plain string with matching accessors, null until set.
         */
        private String coverImgBox;

        public String getCoverImgBox() {
            return coverImgBox;
        }

        public void setCoverImgBox(String coverImgBox) {
            this.coverImgBox = coverImgBox;
        }

        public String getProductCount() {
            return productCount;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getBuyedCount() {
            return buyedCount;
        }

        public void setBuyedCount(String buyedCount) {
            this.buyedCount = buyedCount;
        }

        public double getProductValue() {
            return productValue;
        }

        public void setProductValue(double productValue) {
            this.productValue = productValue;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public String getProductContent() {
            return productContent;
        }

        public void setProductContent(String productContent) {
            this.productContent = productContent;
        }

        public String getProductEffect() {
            return productEffect;
        }

        public void setProductEffect(String productEffect) {
            this.productEffect = productEffect;
        }

        public String getProductIntro() {
            return productIntro;
        }

        public void setProductIntro(String productIntro) {
            this.productIntro = productIntro;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(String retailPrice) {
            this.retailPrice = retailPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductState() {
            return productState;
        }

        public void setProductState(String productState) {
            this.productState = productState;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandTypeId() {
            return brandTypeId;
        }

        public void setBrandTypeId(String brandTypeId) {
            this.brandTypeId = brandTypeId;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getProductShowState() {
            return productShowState;
        }

        public void setProductShowState(String productShowState) {
            this.productShowState = productShowState;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }
    }


    //同号订单
    public static class  CnsumerOrderDetail{
        /**
         * The same-number order's number, name and phone are all text, and each reads null until
         * set.
         */
        private String orderNum;
        private String orderName;
        private String orderPhone;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getOrderPhone() {
            return orderPhone;
        }

        public void setOrderPhone(String orderPhone) {
            this.orderPhone = orderPhone;
        }
    }
}

/*
 * Holds the data for a brand screen. Each load method calls one HomeRepository function through
 * the base class's launchOnlyResult and stores the result in its own MutableLiveData, which
 * callers can observe. The product-and-type load is the only one that reshapes its result: it
 * builds a list of child types and a flat product list with a header row per type. initBanner
 * reads no LiveData and only sets up a Banner and its image loader.
 */
package com.garvinex.main.mvvm.main.vm

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.melvitra.video.banner.Banner
import com.melvitra.video.banner.bean.BannerBean
import com.melvitra.video.banner.loader.ImageViewLoader
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.AccountOnBrandEntity
import com.garvinex.main.mvvm.main.entity.BrandInformationEntity
import com.garvinex.main.mvvm.main.entity.BrandProductEntity
import com.garvinex.main.mvvm.main.entity.ProductAndTypeEntity
import com.garvinex.main.mvvm.main.entity.ProductHotBean
import com.garvinex.main.mvvm.main.entity.ProductImgBean
import com.garvinex.main.mvvm.main.entity.TypeValueBean
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.vm.BaseViewModel

class BrandVM : BaseViewModel() {
    val accountOnBrandEntity = MutableLiveData<AccountOnBrandEntity>()
    /**
     * JvmName is needed because this function and the property's generated getter would otherwise
     * share one JVM signature. Both return the same LiveData object, and the same holds for each
     * getter below.
     */
    @JvmName("accountOnBrandEntityGetter") fun getAccountOnBrandEntity() = accountOnBrandEntity
    val brandInformationEntity = MutableLiveData<BrandInformationEntity>()
    @JvmName("brandInformationEntityGetter") fun getBrandInformationEntity() = brandInformationEntity
    val brandProductEntity = MutableLiveData<List<BrandProductEntity>>()
    @JvmName("brandProductEntityGetter") fun getBrandProductEntity() = brandProductEntity
    val parentTypeValueV = MutableLiveData<List<TypeValueBean>>()
    @JvmName("parentTypeValueVGetter") fun getParentTypeValueV() = parentTypeValueV
    val childTypeValueV = MutableLiveData<List<TypeValueBean>>()
    @JvmName("childTypeValueVGetter") fun getChildTypeValueV() = childTypeValueV
    val brandProductLV = MutableLiveData<List<ProductHotBean>>()
    @JvmName("brandProductLVGetter") fun getBrandProductLV() = brandProductLV
    val brandBannerV = MutableLiveData<List<ProductImgBean>>()
    @JvmName("brandBannerVGetter") fun getBrandBannerV() = brandBannerV

    fun getAccountBalanceOnBrand() {
        launchOnlyResult({ HomeRepository.getAccountBalanceOnBrand() }, { mData ->
            accountOnBrandEntity.value = mData
        })
    }

    /**
     * Unlike the other loads, this one passes isShowDialog = false; the rest keep the base class
     * default.
     */
    fun getMsgInformation(brandType: String) {
        launchOnlyResult({ HomeRepository.getMsgInformation(brandType) }, { mData ->
            brandInformationEntity.value = mData
        }, isShowDialog = false)
    }

    /**
     * The page size is fixed at 10, and PageIndex is passed through unchanged.
     */
    fun getBrandProductList(PageIndex: Int, brandType: String) {
        launchOnlyResult({ HomeRepository.getBrandProductList(PageIndex, 10, brandType) }, { mData ->
            brandProductEntity.value = mData
        })
    }

    /**
     * This is the only load that passes isHandlerError = true.
     */
    fun getProductTypeList() {
        launchOnlyResult({ HomeRepository.getProductTypeList() }, { mData ->
            parentTypeValueV.value = mData
        }, isHandlerError = true)
    }

    /**
     * Example: type A with products p1 and p2, and type B with none, gives child types [A, B] and
     * products [header A, p1, p2, header B].
     */
    fun getProductAndTypeList(brandType: String, parentValue: String) {
        launchOnlyResult({ HomeRepository.getProductAndTypeList(brandType, parentValue) }, { mData ->
            val childTypeLV = mutableListOf<TypeValueBean>()
            val productLV = mutableListOf<ProductHotBean>()
            for (it in mData) {
                childTypeLV.add(TypeValueBean(it.value, it.text))
                val value = it.value
                val text = it.text
                // Group header entry for this type
                productLV.add(ProductHotBean(value = value, text = text, type = 1))
                it.productList.let {
                    for (productBean in it) {
                        // The response's product objects are changed in place: type 2 marks a
                        // product row, and value links it to its group's header.
                        productBean.type = 2
                        productBean.value = value
                    }
                    productLV.addAll(it)
                }
            }
            // Both lists are set in the same callback, so they always describe the same response.
            childTypeValueV.value = childTypeLV
            brandProductLV.value = productLV
        })
    }

    fun getBrandBanner(brandType: String) {
        launchOnlyResult({ HomeRepository.getBrandBanner(brandType) }, { mData ->
            brandBannerV.value = mData
        })
    }

    fun initBanner(banner: Banner) {
        banner.run {
            setBannerStyle(6)
            setDelayTime(3000)
            setBannerStyle(1)
            setImageLoader(object : ImageViewLoader() {
                override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                    // Any path that is not a BannerBean throws ClassCastException here.
                    val bean = path as BannerBean
                    // Using the application context keeps the request off the passed Context's
                    // lifecycle. CenterCrop runs before the rounding transform, so the corners are
                    // rounded on the cropped image.
                    Glide.with(context.applicationContext)
                            .load(bean.superPicUrl)
                            .transform(CenterCrop(), GlideRoundTransform(8))
                            .into(imageView)
                }
            })
        }
    }

}

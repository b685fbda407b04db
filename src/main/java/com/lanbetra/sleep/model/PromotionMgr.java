/*
 * Keeps the local promotion table in step with the server and turns promotions into ordered
 * product lists and prices. loadPromotionProduct and refreshPromotionProduct both fetch the full
 * promotion list. Only when that list is non-empty do they delete the old table and insert the new
 * one; the first then returns the matching products, and the second posts a
 * PromotionDataChangeEvent. Lookups go from a product id, category id or track id to the promotion
 * stored for that product.
 */
package com.lanbetra.sleep.model;

import com.lanbetra.sleep.bean.HttpReturnValue;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.Promotion;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.db.dao.ProductDao;
import com.lanbetra.sleep.db.dao.PromotionDao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.event.PromotionDataChangeEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PromotionMgr {

	private final static String TAG = "PromotionMgr";
	public static PromotionMgr mInstance;

	public static synchronized PromotionMgr getInstance() {
		if (null == mInstance) {
			mInstance = new PromotionMgr();
		}
		return mInstance;
	}

	private ProductDao mProductDao;
	private TrackDao mTrackDao;
	private PromotionDao mPromotionDao;

	/**
	 * The constructor is public as well as reached through getInstance, so callers may hold
	 * separate instances, each with its own DAOs.
	 */
	public PromotionMgr() {
		mProductDao = new ProductDao();
		mTrackDao = new TrackDao();
		mPromotionDao = new PromotionDao();
	}

	/**
	 * Finds the product for the category, then its promotion. The result is the display price when
	 * wantDisplayPrice is true and the plain price otherwise, or null with no error when there is
	 * no promotion.
	 */
	public ModelReturn getDiscountPriceByCatId(int catId, boolean wantDisplayPrice) {
		ModelReturn modelReturn = new ModelReturn();
		Product p = mProductDao.queryByCatId(catId);
		Promotion promotion = mPromotionDao.queryByProductId(p.get_id());
		if (promotion == null) {
			modelReturn.setResult(null);
		} else {
			if (wantDisplayPrice) {
				modelReturn.setResult(promotion.getDisplayPrice());
			} else {
				modelReturn.setResult(promotion.getPrice());
			}
		}
		return modelReturn;
	}

	public ModelReturn getPromotionProduct() {
		ModelReturn modelReturn = new ModelReturn();
		List<Promotion> list = new PromotionDao().queryList();
		if ((list == null) || (list.size() == 0)) {
			modelReturn.setResult(null);
		} else {
			List<Product> products = getProductByPromotions(list);
			modelReturn.setResult(products);
		}
		return modelReturn;
	}

	public ModelReturn loadPromotionProduct() {
		ModelReturn mr = new ModelReturn();
		HttpReturnValue returnValue = TusHttpClient.getInstance().getPromotion();
		if (returnValue.isSuccess()) {
			List<Promotion> list = returnValue.getResult();
			// An empty server list keeps the existing promotions and returns a null result.
			if ((list == null) || (list.size() == 0)) {
				mr.setResult(null);
			} else {
				new PromotionDao().deleteAll();
				new PromotionDao().insert(list);
				List<Product> products = getProductByPromotions(list);
				mr.setResult(products);
			}
		} else {
			mr.setToDefaultError();
			mr.setResult(null);
		}
		return mr;
	}

	public void refreshPromotionProduct() {

		HttpReturnValue returnValue = TusHttpClient.getInstance().getPromotion();
		if (returnValue.isSuccess()) {
			List<Promotion> list = returnValue.getResult();
			if ((list == null) || (list.size() == 0)) {
				LogUtil.e(TAG, "=== 服务器没有任何促销信息可供更新 ===");
			} else {
				new PromotionDao().deleteAll();
				new PromotionDao().insert(list);
				EventBus.getDefault().post(new PromotionDataChangeEvent());
			}
		}
	}

	/**
	 * 按促销信息的排序获取对应的商品
	 * 
	 * @param promotionList
	 */
	private List<Product> getProductByPromotions(List<Promotion> promotionList) {
		// Promotions are sorted in place by their own ordering. Each promotion's subcat is used as
		// a product id, and its sort value is copied onto that product; the products are then
		// sorted by their own ordering. Ids with no matching product are simply absent from the
		// result.
		Collections.sort(promotionList);
		List<String> mProductIds = new ArrayList<>(promotionList.size());
		HashMap<String, Integer> orderByProductId = new HashMap<>(mProductIds.size());
		for (Promotion promotion : promotionList) {
			mProductIds.add(promotion.getSubcat());
			orderByProductId.put(promotion.getSubcat(), promotion.getSort());
		}
		List<Product> mProductList = mProductDao.queryByIds(mProductIds);
		for (Product product : mProductList) {
			product.setSort(orderByProductId.get(product.get_id()));
		}
		Collections.sort(mProductList);
		return mProductList;
	}

	/** 产品的折扣信息 */
	public ModelReturn getPromotionInfo(String Id) {
		ModelReturn modelReturn = new ModelReturn();
		Promotion p = mPromotionDao.queryByProductId(Id);
		modelReturn.setResult(p);
		return modelReturn;
	}

	public ModelReturn getPromotionByTrackId(String Id) {
		ModelReturn modelReturn = new ModelReturn();
		// Track by id, then the product whose cat id matches the track's, then the promotion
		// stored for that product.
		Track track = ProductAndTrackMgr.getInstance().getTrackById(Id).getResult();
		Product product = (Product) ProductAndTrackMgr.getInstance().getProductByCatId(track.getCat_id()).getResult();
		Promotion p = mPromotionDao.queryByProductId(product.get_id());
		modelReturn.setResult(p);
		return modelReturn;
	}

}

/*
 * Manages the catalog of products, product categories and tracks kept in the local database, and
 * answers lookups over it wrapped in ModelReturn. The catalog is filled either from the bundled
 * assets database through loadLocalData, or from the server through loadServerData, which chains
 * loadProductCategory, loadProduct and loadTrack. Server loads ask only for changes since the
 * timestamp stored under the keys "category", "product" and "track_id", and store a new timestamp
 * after each successful replace. The single instance from getInstance holds the track, product and
 * category DAOs and the shared HTTP client, while purchase and price questions go to AuthorizeMgr,
 * DownloadMgr and PromotionMgr.
 */
package com.lanbetra.sleep.model;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.bean.Authorize;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.HttpReturnValue;
import com.lanbetra.sleep.bean.LastUpdateTime;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.ProductCategory;
import com.lanbetra.sleep.bean.Promotion;
import com.lanbetra.sleep.bean.Subscribe;
import com.lanbetra.sleep.bean.Top10;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.db.dao.AuthorizeDao;
import com.lanbetra.sleep.db.dao.DownLoadInfoDao;
import com.lanbetra.sleep.db.dao.LastUpdateTimeDao;
import com.lanbetra.sleep.db.dao.ProductCategoryDao;
import com.lanbetra.sleep.db.dao.ProductDao;
import com.lanbetra.sleep.db.dao.SubIconPathDao;
import com.lanbetra.sleep.db.dao.SubscribeDao;
import com.lanbetra.sleep.db.dao.Top10Dao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.db.dao.TusPackageDao;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.download.DownLoadManager;
import com.lanbetra.sleep.event.ProductDataChangeEvent;
import com.lanbetra.sleep.event.SubIconPath;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.util.AssetsDBUtil;
import com.lanbetra.sleep.util.LanguageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAndTrackMgr {

	private final static String TAG = "ProductAndTrackMgr";

	private TrackDao mTrackDao;
	private ProductDao mProductDao;
	private ProductCategoryDao mProductCategoryDao;

	public static synchronized ProductAndTrackMgr getInstance() {
		if (null == mInstance) {
			mInstance = new ProductAndTrackMgr();
		}
		return mInstance;
	}

	/**
	 * Public and assigned lazily by getInstance, so reading it directly before the first
	 * getInstance call gives null.
	 */
	public static ProductAndTrackMgr mInstance;

	private TusHttpClient mHttpClient;

	private ProductAndTrackMgr() {
		mTrackDao = new TrackDao();
		mProductDao = new ProductDao();
		mProductCategoryDao = new ProductCategoryDao();
		mHttpClient = TusHttpClient.getInstance();
	}

	/**
	 * 初始化内置的曲目赠送给新用户，这里有个预设定的
	 * */
	public void InitInnerTrack() {
		// The flag is saved only after every built-in entry is written, so a run that stops part
		// way repeats the whole setup on the next call.
		Boolean boolen = TusSp.getInstance().getBoolenValue("inner_track_inited", false);
		if (!boolen) {
			// The first built-in track is granted to account "anyone"; its _id is that track id
			// with the authorize type 4 appended, and it is written with replace.
			Authorize authorize = new Authorize();
			authorize.set_id(ConsCommon.INIT_TRACK_ID[0]+ "4");
			authorize.setAuthorizeType(4);
			authorize.setAuthorizeAccount("anyone");
			authorize.setAuthorizer(ConsCommon.INIT_TRACK_ID[0]);
			authorize.setTrackId(ConsCommon.INIT_TRACK_ID[0]);
			AuthorizeDao init_authorizeDao = new AuthorizeDao();
			init_authorizeDao.replace(authorize);

			// The first track plays from a bundled asset, so it is not queued like the others; its
			// download record points at the asset file and has no URL, zero size and the purchase
			// flag set.
			DownLoadInfo downLoadInfo = new DownLoadInfo();
			downLoadInfo.setBreakPoint(0L);
			downLoadInfo.setState(5);
			downLoadInfo.setFilePath("/assets/calm_down.ogg");
			downLoadInfo.set_id(ConsCommon.INIT_TRACK_ID[0]);
			downLoadInfo.setBs("Mid Theta");
			downLoadInfo.setUrl("");
			downLoadInfo.setFileName("");
			downLoadInfo.setErrorCode(0);
			downLoadInfo.setFileSize(0L);
			downLoadInfo.setLevel(0);
			downLoadInfo.setPurchase(true);
			DownLoadInfoDao downLoadInfoDao = new DownLoadInfoDao();

			downLoadInfoDao.insert(downLoadInfo);
			// Listed at once, as AddDownLoad2DB does for the others below.
			DownLoadCenter.getInstance().addDownloadInfoMap(downLoadInfo);

			// The remaining built-in ids, indices 1 to 8, are queued through AddDownLoad2DB; only
			// index 1 passes true, and each passes its own index as the last argument.
			DownLoadManager.AddDownLoad2DB(MyApp.getInstance()
					,ConsCommon.INIT_TRACK_ID[1], true, 1);
			DownLoadManager.AddDownLoad2DB(MyApp.getInstance(),ConsCommon.INIT_TRACK_ID[2],
					false, 2);
			DownLoadManager.AddDownLoad2DB(MyApp.getInstance(),ConsCommon.INIT_TRACK_ID[3],
					false, 3);
			DownLoadManager.AddDownLoad2DB(MyApp.getInstance(),ConsCommon.INIT_TRACK_ID[4],
					false, 4);
			DownLoadManager.AddDownLoad2DB(MyApp.getInstance(),ConsCommon.INIT_TRACK_ID[5],
					false, 5);
			DownLoadManager.AddDownLoad2DB(MyApp.getInstance(),ConsCommon.INIT_TRACK_ID[6],
					false, 6);
			DownLoadManager.AddDownLoad2DB(MyApp.getInstance(),ConsCommon.INIT_TRACK_ID[7],
					false, 7);
			DownLoadManager.AddDownLoad2DB(MyApp.getInstance(),ConsCommon.INIT_TRACK_ID[8],
					false, 8);
			// Tags the ids listed in INIT_NEW_TRACK with the download type "new".
			DownloadMgr.getInstance().setDownLoadinfoType("new",Arrays.asList(ConsCommon.INIT_NEW_TRACK));

			TusSp.getInstance().saveBoolenTosp("inner_track_inited", true);
		}
	}

	/**
	 * Fetches categories, then products, then tracks, stopping at the first failure, and writes
	 * nothing until all three succeed; any failure sets the default error and leaves the tables
	 * and timestamps as they were. On success the returned ModelReturn carries no result, and
	 * callers learn of new data from the ProductDataChangeEvent, which is posted even when every
	 * list came back empty.
	 */
	public ModelReturn loadServerData() {
		FormatLog.methodStart(true, "loadServerData", TAG);
		ModelReturn modelReturn = new ModelReturn();
		ModelReturn lpcMr = loadProductCategory();
		if (lpcMr.isSuccess()) {
			ModelReturn lpMr = loadProduct(false, -1);
			if (lpMr.isSuccess()) {
				ModelReturn ltMr = loadTrack();
				if (ltMr.isSuccess()) {
					List<ProductCategory> productCategoryList = lpcMr.getResult();
					List<Product> productList = lpMr.getResult();
					List<Track> trackList = ltMr.getResult();
					// A list is saved and its timestamp advanced only when it is non-empty and
					// replace reports success; an empty delta keeps the old timestamp, so the next
					// request asks from the same point.
					if ((productCategoryList != null) && (!productCategoryList.isEmpty()) && (mProductCategoryDao.replace(productCategoryList))) {
						LastUpdateTime lutTime = LastUpdateTime.create("category");
						lutTime.save();
					}
					if ((productList != null) && (!productList.isEmpty()) && (mProductDao.replace(productList))) {
						LastUpdateTime lutTime = LastUpdateTime.create("product");
						lutTime.save();

						// Each saved product also gets a SubIconPath row holding its category id
						// and Google pay id, the same mapping that loadLocalData builds from the
						// assets.
						List<SubIconPath> subIconPathList = new ArrayList<>();
						for (Product product : productList) {
							SubIconPath subIconPath = new SubIconPath();
							subIconPath.setCatid(product.getCat_id());
							subIconPath.setGoogle_pay_id(product.getGoogle_pay_id());
							subIconPathList.add(subIconPath);
						}
						if (!subIconPathList.isEmpty()) {
							SubIconPathDao subIconPathDao = new SubIconPathDao();
							subIconPathDao.replace(subIconPathList);
						}
					}
					if ((trackList != null) && (!trackList.isEmpty()) && (mTrackDao.replace(trackList))) {
						LastUpdateTime lutTime = LastUpdateTime.create("track_id");
						lutTime.save();
					}
					LogUtil.d(TAG, "=== 跟新产品数据完成，发送事件 ===");
					EventBus.getDefault().post(new ProductDataChangeEvent());
				} else {
					modelReturn.setToDefaultError();
				}
			} else {
				modelReturn.setToDefaultError();
			}
		} else {
			modelReturn.setToDefaultError();
		}
		FormatLog.methodEnd(true, "loadServerData", TAG);
		return modelReturn;

	}

	/**
	 * Requests products changed since the stored "product" timestamp. With clearLocalData true, a
	 * non-empty result is also inserted here; loadServerData passes false and saves through
	 * replace itself. productCategroy -1 returns every product, and any other value keeps only
	 * products whose getCategroyId equals it. For example, 3 over products with category ids 1, 3,
	 * 3 returns the last two.
	 */
	public ModelReturn loadProduct(boolean clearLocalData, int productCategroy) {
		ModelReturn modelReturn = new ModelReturn();
		long lastUpdateTime = LastUpdateTime.getLastUpdateTime("product");
		LogUtil.d(TAG, "=== 上次更新产品数据时间戳 :" + lastUpdateTime + " ===");
		HttpReturnValue returnValue = mHttpClient.getProduct("sleep", LanguageUtil.getHttpPostLanguage(), lastUpdateTime);
		if (returnValue.isSuccess()) {
			List<Product> productList = returnValue.getResult();
			if (clearLocalData && !productList.isEmpty()) {
				mProductDao.insert(productList);
			}
			if (productCategroy == -1) {
				modelReturn.setResult(productList);
			} else {
				List<Product> tmpProductList = new ArrayList<Product>();
				for (Product product : productList) {
					if (product.getCategroyId() == productCategroy){
						tmpProductList.add(product);
					}
				}
				modelReturn.setResult(tmpProductList);
			}
		} else {
			modelReturn.setErrorMsg(returnValue.getErrorMsg());
			modelReturn.setToDefaultError();
		}
		return modelReturn;
	}

	/**
	 * Same delta request as loadProduct but for categories under the "category" timestamp; nothing
	 * is stored here, and on failure the server's error message is copied.
	 */
	public ModelReturn loadProductCategory() {
		ModelReturn modelReturn = new ModelReturn();
		long lastUpdateTime = LastUpdateTime.getLastUpdateTime("category");
		LogUtil.d(TAG, "=== 上次跟新产品类别数据时间戳 : " + lastUpdateTime + " ===");
		HttpReturnValue returnValue = mHttpClient.getProductCategroy("sleep", LanguageUtil.getHttpPostLanguage(), lastUpdateTime);
		if (returnValue.isSuccess()) {
			List<ProductCategory> productCategoryList = returnValue.getResult();
			modelReturn.setResult(productCategoryList);
		} else {
			modelReturn.setErrorMsg(returnValue.getErrorMsg());
			modelReturn.setToDefaultError();
		}
		return modelReturn;
	}

	/**
	 * Delta request for tracks under the "track_id" timestamp; like loadProductCategory, it only
	 * returns the list.
	 */
	public ModelReturn loadTrack() {
		ModelReturn modelReturn = new ModelReturn();
		long lastUpdateTime = LastUpdateTime.getLastUpdateTime("track_id");
		LogUtil.d(TAG, "=== 上次跟新曲目数据时间戳 : " + lastUpdateTime + " ===");
		HttpReturnValue returnValue = mHttpClient.getTrack("sleep", LanguageUtil.getHttpPostLanguage(), lastUpdateTime);
		if (returnValue.isSuccess()) {
			List<Track> trackList = returnValue.getResult();
			modelReturn.setResult(trackList);
		} else {
			modelReturn.setErrorMsg(returnValue.getErrorMsg());
			modelReturn.setToDefaultError();
		}
		return modelReturn;
	}

	/**
	 * Seeds the database from the bundled assets database, first deleting all data when
	 * clearTableBeforeImport is true. Tracks, subscriptions, packages, categories, products and
	 * update times are inserted, plus one SubIconPath per product. Only the SubIconPath insert
	 * decides the result; the outcomes of the other inserts are not checked.
	 */
	public ModelReturn loadLocalData(boolean clearTableBeforeImport) {
		FormatLog.methodStart(false, "loadLocalData", TAG);
		ModelReturn modelReturn = new ModelReturn();
		if (clearTableBeforeImport) {
			TusDb.getInstance().deleteData();
		}
		AssetsDBUtil assetsDBUtil = new AssetsDBUtil();

		List<Track> trackList = assetsDBUtil.getAssetsDBTracks();
		List<Subscribe> subscribeList = assetsDBUtil.getAssetsDBSubscribes();
		List<TusPackage> tusPackageList = assetsDBUtil.getTusPackages();
		List<Product> productList = assetsDBUtil.getAssetsDBProducts();
		List<ProductCategory> productCategoryList = assetsDBUtil.getAssetsDBProductCategorys();
		List<LastUpdateTime> lastUpdateTimeList = assetsDBUtil.getAssetsDBLastUpdateTimes();

		List<SubIconPath> subIconPathList = new ArrayList<>(productList.size());
		for (Product p : productList) {
			SubIconPath subIconPath = new SubIconPath();
			subIconPath.setCatid(p.getCat_id());
			subIconPath.setGoogle_pay_id(p.getGoogle_pay_id());
			subIconPathList.add(subIconPath);
		}
		TrackDao trackDao = new TrackDao();
		trackDao.insert(trackList);
		SubscribeDao subscribeDao = new SubscribeDao();
		subscribeDao.insertAll(subscribeList);
		TusPackageDao tusPackageDao = new TusPackageDao();
		tusPackageDao.insertAll(tusPackageList);
		ProductCategoryDao categoryDao = new ProductCategoryDao();
		categoryDao.insert(productCategoryList);
		ProductDao productDao = new ProductDao();
		productDao.insert(productList);
		LastUpdateTimeDao lastUpdateTimeDao = new LastUpdateTimeDao();
		lastUpdateTimeDao.insert(lastUpdateTimeList);
		SubIconPathDao subIconPathDao = new SubIconPathDao();
		if (!subIconPathDao.insert(subIconPathList)) {
			modelReturn.setToDefaultError();
		}
		return modelReturn;
	}


	public ModelReturn getTrackByFilePath(String filePath) {
		ModelReturn modelReturn = new ModelReturn();
		modelReturn.setToPramaError();
		return modelReturn;
	}

	/**
	 * The result is the track or null; no error is set when it is missing.
	 */
	public ModelReturn getTrackById(String trackId) {
		ModelReturn modelReturn = new ModelReturn();
		Track track = mTrackDao.queryById(trackId);
		modelReturn.setResult(track);
		return modelReturn;
	}

	/**
	 * The result is Boolean true when at least one track row exists, otherwise false.
	 */
	public ModelReturn hasData() {
		ModelReturn mr = new ModelReturn();
		List<Track> tracks = new TrackDao().queryList();
		if ((tracks == null) || (tracks.size() <= 0)) {
			mr.setResult(false);
		} else {
			mr.setResult(true);
		}
		return mr;
	}

	/**
	 * 通过Track类型获取已下载内容
	 */
	public ModelReturn getDownLoadedTracks() {
		ModelReturn modelReturn = new ModelReturn();
		// Takes the downloaded track ids from DownloadMgr, loads those tracks and keeps only the
		// ones AuthorizeMgr reports as authorized.
		ModelReturn getIdMR = DownloadMgr.getInstance().getDownLoadedTrackIds();

		if (getIdMR == null || getIdMR.getResult() == null) { // 当没有下载内容的时候直接返回空
			modelReturn.setResult(null);
			return modelReturn;
		}

		List<String> trackIds = (List<String>) getIdMR.getResult();
		List<Track> tracks = mTrackDao.queryByIds(trackIds);
		// A null query result is an error, while an empty list gives an empty result.
		if (tracks == null) {
			modelReturn.setToDefaultError();
		} else {
			List<Track> tracks_r = new ArrayList<>();
			for (Track t : tracks) {
				Boolean isPurchased = (Boolean) AuthorizeMgr.getInstance().trackIsAutorized(t.get_id(), false)
						.getResult();
				if (isPurchased) {
					tracks_r.add(t);
				}
			}
			modelReturn.setResult(tracks_r);
		}
		return modelReturn;
	}

	public ModelReturn searchDownLoadedTrack(String key) {
		ModelReturn modelReturn = new ModelReturn();
		// Searches every stored track by keyword, not only downloaded ones; no match gives the
		// result-null error rather than an empty list.
		List<Track> tracks = mTrackDao.queryByKeyword(key);
		if ((tracks != null) && (tracks.size() > 0)) {
			modelReturn.setResult(tracks);
		} else {
			modelReturn.setResultNullError();
		}
		return modelReturn;
	}

	public ModelReturn searchProduct(String key) {
		ModelReturn modelReturn = new ModelReturn();
		List<Product> productList = mProductDao.queryByKey(key);
		if ((productList != null) && (productList.size() > 0)) {
			modelReturn.setResult(productList);
		} else {
			modelReturn.setResultNullError();
		}
		return modelReturn;
	}

	public ModelReturn getProductByCategory(String catId) {
		ModelReturn modelReturn = new ModelReturn();
		// A null query sets the default error, but the null is still stored as the result.
		List<Product> productList = mProductDao.queryListByCategory(catId);
		if (productList == null) {
			modelReturn.setToDefaultError();
		}
		modelReturn.setResult(productList);
		return modelReturn;
	}

	public ModelReturn getTop10Product() {
		ModelReturn modelReturn = new ModelReturn();
		List<Top10> top10sList = new Top10Dao().queryList();
		if ((top10sList != null) && (!top10sList.isEmpty()) ){
			List<Product> productList = getProductsByTop10Array(top10sList);
			modelReturn.setResult(productList);
		}else {
			modelReturn.setResult(null);
		}
		return modelReturn;
	}

	/**
	 * Ranks products in Top10 order: the first entry gets sort 1000, the second 999 and so on, so
	 * ids [a, b, c] get 1000, 999 and 998, and a higher sort means earlier. A pid listed twice
	 * keeps its lower value, since the later put overwrites the earlier one. The list keeps the
	 * order the query returns; only the sort field is set.
	 */
	public List<Product> getProductsByTop10Array(List<Top10> top10) {
		List<String> pids = new ArrayList<String>();
		Map<String, Integer> product_sort = new HashMap<String, Integer>();
		int oders = 1000;
		for (int i = 0; i < top10.size(); i++) {
			String pid = top10.get(i).getProduct_id();
			pids.add(pid);
			product_sort.put(pid, oders--);
		}
		List<Product> products = mProductDao.queryByIds(pids);
		if (products != null) {
			for (Product p : products) {
				p.setSort(product_sort.get(p.get_id()));
			}
		}
		return products;
	}

	public ModelReturn getProductByGoogleId(String mPayId) {
		ModelReturn modelReturn = new ModelReturn();
		Product product = mProductDao.queryByGoogleId(mPayId);
		modelReturn.setResult(product);
		return modelReturn;
	}

	public ModelReturn getProductById(String Id) {
		ModelReturn modelReturn = new ModelReturn();
		Product product = mProductDao.queryById(Id);
		if (product != null) {
			modelReturn.setResult(product);
		} else {
			modelReturn.setResultNullError();
		}
		return modelReturn;
	}

	public ModelReturn getProductByCatId(int  catid) {
		ModelReturn modelReturn = new ModelReturn();
		Product product = mProductDao.queryByCatId(catid);
		if (product != null) {
			modelReturn.setResult(product);
		} else {
			modelReturn.setResultNullError();
		}
		return modelReturn;
	}


	/***根据产品ID获取该产品下曲目列表*/
	public ModelReturn getTracksByProductId(String product_id) {
		ModelReturn modelReturn = new ModelReturn();
		// Tracks are linked to a product through its cat_id, not its id; an unknown product id
		// gives the default error.
		Product product = mProductDao.queryById(product_id);
		if (product == null) {
			modelReturn.setToDefaultError();
		}else {
			List<Track> trackList = mTrackDao.queryByProductCatId(product.getCat_id());
			modelReturn.setResult(trackList);
		}
		return modelReturn;
	}

	public ModelReturn getDiscounPrice(String Id) {
		ModelReturn modelReturn = new ModelReturn();
		// Uses a fresh PromotionMgr with its own DAOs rather than the shared instance. The result
		// is the promotion's display price, or the default error when the product has no
		// promotion.
		Promotion p = new PromotionMgr().getPromotionInfo(Id).getResult();
		/** *** 检查下先看这个产品是否正在削价，如果有则返回打折后价格 */
		if (p == null) {
			modelReturn.setToDefaultError();
		} else {
			modelReturn.setResult(p.getDisplayPrice());
		}
		return modelReturn;
	}


	/**
	 * 检查该套餐下的曲目是否已经买了
	 */
	public ModelReturn packageTrackPurchased(String productId) {
		ModelReturn modelReturn = new ModelReturn();
		// The result is true when AuthorizeMgr returns at least one authorized track id for the
		// package and false for an empty list; a failed or null lookup gives the default error.
		ModelReturn getMR = AuthorizeMgr.getInstance().getPackageAuthorizeTrackIds(productId);

		if (getMR == null || !getMR.isSuccess() || getMR.getResult() == null) {
			modelReturn.setToDefaultError();
		} else {
			List<String> list = (List<String>) getMR.getResult();
			Boolean allPurchased = false;
			if (list != null && list.size() > 0) {
				allPurchased = true;
			}
			modelReturn.setResult(allPurchased);
		}
		return modelReturn;
	}


	public ModelReturn getTrackByGoogleId(String mPayId) {
		ModelReturn modelReturn = new ModelReturn();
		Track track = mTrackDao.queryByGoogleId(mPayId);
		modelReturn.setResult(track);
		return modelReturn;
	}

	public ModelReturn getTrackByGoogleIds(List<String> mPayIds) {
		ModelReturn modelReturn = new ModelReturn();
		List<Track> trackList = mTrackDao.queryByGoogleIds(mPayIds);
		modelReturn.setResult(trackList);
		return modelReturn;
	}

	public ModelReturn getTrackAll(){
		ModelReturn modelReturn = new ModelReturn();
		// Returns only the ids from getId of all tracks, or an empty list when the query gives
		// null.
		List<Track> tracks = mTrackDao.queryList();
		List<String> trackId = new ArrayList<>();
		if (tracks != null){
			for(Track track : tracks){
				trackId.add(track.getId());
			}
		}
		modelReturn.setResult(trackId);
		return modelReturn;
	}

	/** 曲目的折扣信息 */
	public ModelReturn getTrackDisplayprice(String Id) {
		ModelReturn modelReturn = new ModelReturn();
		// Finds the promotion through the product whose cat id matches the track's, via
		// PromotionMgr.getPromotionByTrackId; no promotion gives the default error.
		Promotion promotion = PromotionMgr.getInstance().getPromotionByTrackId(Id).getResult();
		if (promotion == null) {
			modelReturn.setToDefaultError();
		} else {
			String price = promotion.getDisplayPrice();
			modelReturn.setResult(price);
		}
		return modelReturn;
	}

	public ModelReturn getTrackByIds(List<String> trackIds) {
		ModelReturn modelReturn = new ModelReturn();
		TrackDao trackDao = new TrackDao();
		List<Track> tracks = trackDao.queryByIds(trackIds);
		modelReturn.setResult(tracks);
		return modelReturn;
	}

}

/*
 * Reads and writes Product rows. The BaseDao operations are forwarded unchanged to a BaseDaoImpl,
 * while the extra lookups build xUtils Selectors or run SQL from ProductSql against TusDb's shared
 * DbUtils. Lookups catch and log their failures, returning null or an empty list depending on how
 * each result was initialised. queryListByCategory builds Products from raw rows, gives three
 * initial products and new products high sort values, and then sorts with Product's natural
 * ordering.
 */
package com.lanbetra.sleep.db.dao;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.Section;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.db.sql.ProductSql;
import com.lanbetra.sleep.log.FormatLog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ProductDao implements BaseDao<Product> {
	/**
	 * Tag passed to FormatLog so failures can be traced to this class.
	 */
	public static final String TAG = "ProductDao";
	BaseDao<Product> baseDao = null;

	public ProductDao() {
		baseDao = new BaseDaoImpl<>(Product.class);
	}

	@Override
	public boolean insert(Product t) {
		return baseDao.insert(t);
	}

	@Override
	public boolean insert(List<Product> ts) {
		return baseDao.insert(ts);
	}

	@Override
	public boolean replace(Product t) {
		return baseDao.replace(t);
	}

	@Override
	public boolean replace(List<Product> ts) {
		return baseDao.replace(ts);
	}

	@Override
	public boolean update(Product t) {
		return baseDao.update(t);
	}

	@Override
	public boolean delete(Product t) {
		return baseDao.delete(t);
	}

	@Override
	public boolean deleteAll() {
		return baseDao.deleteAll();
	}

	@Override
	public boolean deleteById(Object id) {
		return baseDao.deleteById(id);
	}

	@Override
	public Product queryById(Object id) {
		return baseDao.queryById(id);
	}

	/**
	 * 根据谷歌id查询
	 * @param id
	 */
	public Product queryByGoogleId(String id) {
		Product product = null;
		try {
			Selector selector = Selector.from(Product.class);
			// The column holding this id is work_id; the result is the first matching row, or null
			// when none matches or the query throws.
			selector.where("work_id", "=", id);
			product = TusDb.getInstance().getXutilDbUtils().findFirst(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByGoogleId");
		}
		return product;
	}

	@Override
	public List<Product> queryList() {
		return baseDao.queryList();
	}

	/**
	 * 仅限查询手册
	 */
	public List<Product> queryListByManual() {
		List<Product> res = null;
		try {
			Selector selector = Selector.from(Product.class);
			// In SQL a <> comparison is not true for NULL, so rows whose manual is null are left
			// out along with empty ones; the result is null on failure.
			selector.where("manual", "<>", "");
			res =  TusDb.getInstance().getXutilDbUtils().findAll(selector);
		}catch (Exception e) {
			FormatLog.logMethodException(e, TAG,
					"queryListByManual()");
		}
		return res;
	}

	@Override
	public List<Product> queryList(String orderKey, boolean isDesc) {
		return baseDao.queryList(orderKey, isDesc);
	}

	@Override
	public List<Product> queryList(String orderKey, boolean isDesc, int pageIndex, int pageSize) {
		return baseDao.queryList(orderKey, isDesc, pageIndex, pageSize);
	}

	/**
	 * 查询分类及其数量
	 */

	public List<Section> queryCategoryCount() {
		List<Section> res = new ArrayList<>();
		try {
			// Each row of the category count query must expose count and name columns, and each
			// row becomes one Section; if a later row fails, the Sections already built are still
			// returned.
			SqlInfo sql = new SqlInfo(ProductSql.COUNT_CATEGORY);

			List<DbModel> models = TusDb.getInstance().getXutilDbUtils().findDbModelAll(sql);
			for (DbModel m : models) {
				Section section = new Section();
				section.setCount(m.getInt("count"));
				section.setCategoryName(m.getString("name"));
				res.add(section);
			}
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryCategoryCount");
		}
		return res;
	}

	/**
	 * 将3个初始产品置顶，然后按照分类并且显示最新
	 * 
	 * @param categroyName
	 */
	public List<Product> queryListByCategory(String categroyName) {
		List<Product> res = new ArrayList<>();
		try {
			SqlInfo sql;
			// A null name or the localised "all categories" string selects every product; any
			// other name is bound as the parameter of the by-category query.
			if (categroyName == null || categroyName.equals(MyApp.getInstance().getString(R.string.product_all_category))) {
				sql = new SqlInfo(ProductSql.QUERY_PRODUCT_BY_CATEGORY_ALL);
			} else {
				sql = new SqlInfo(ProductSql.QUERY_PRODUCT_BY_CATEGORY, categroyName);
			}

			List<DbModel> dbModels = TusDb.getInstance().getXutilDbUtils().findDbModelAll(sql);
			// Next offset for new products: the three initial products take MAX_VALUE minus 1, 2
			// and 3, so new products start at minus 4.
			int maxNum = 4;
			for (DbModel model : dbModels) {
				Product p = new Product();
				// Columns are copied by name because the rows come from raw SQL instead of a
				// Selector; work_id fills the Google pay id, the same column queryByGoogleId
				// searches.
				p.set_id(model.getString("_id"));
				p.setCat_id(model.getInt("cat_id"));
				p.setCategroyId(model.getInt("categroy_id"));
				p.setDetail(model.getString("detail"));
				p.setDiscountPrice(model.getString("discount_price"));
				p.setGoogle_pay_id(model.getString("work_id"));
				p.setKeyWord(model.getString("key_word"));
				p.setName(model.getString("name"));
				p.setNew(model.getBoolean("isnew"));
				p.setPackage(model.getBoolean("ispackage"));
				p.setPackageBrainstate(model.getString("package_Brainstate"));
				p.setPackageDescription(model.getString("package_Description"));
				p.setPackageName(model.getString("package_Name"));
				p.setPrice(model.getString("price"));
				p.setR_01(model.getString("r_01"));
				p.setR_02(model.getString("r_02"));
				p.setR_03(model.getString("r_03"));
				p.setR_04(model.getString("r_04"));
				p.setR_05(model.getString("r_05"));
				p.setR_06(model.getString("r_06"));
				p.setRelatedProducts(model.getString("related_Products"));
				p.setTitle(model.getString("title"));

				// Example: the first new product seen gets MAX_VALUE - 4 and the next MAX_VALUE -
				// 5, so earlier new rows hold larger values; products that are neither initial nor
				// new keep Product's default sort value.
				if (p.get_id().equals(ConsCommon.INIT_PRODUCT_ID[0])) {
					p.setSort(Integer.MAX_VALUE - 1);
				} else if (p.get_id().equals(ConsCommon.INIT_PRODUCT_ID[1])) {
					p.setSort(Integer.MAX_VALUE - 2);
				} else if (p.get_id().equals(ConsCommon.INIT_PRODUCT_ID[2])) {
					p.setSort(Integer.MAX_VALUE - 3);
				} else if (p.isNew()) {
					p.setSort(Integer.MAX_VALUE - maxNum);
					maxNum++;
				}
				res.add(p);
			}
		} catch (DbException e) {
			FormatLog.logMethodException(e, TAG, "queryListByCategory");
		}
		// Final order is Product's natural ordering; the sort values set above matter only through
		// it.
		Collections.sort(res);
		return res;
	}

	/**
	 * 查询
	 * 
	 * @param catId
	 */
	public Product queryByCatId(int catId) {
		Product product = null;
		try {
			Selector selector = Selector.from(Product.class);
			// First product with this cat_id, or null when none matches or the query throws.
			selector.where("cat_id", "=", catId);
			product = TusDb.getInstance().getXutilDbUtils().findFirst(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByCatId");
		}
		return product;
	}

	/**
	 * 根据关键字查询
	 * 
	 * @param key
	 */
	public List<Product> queryByKey(String key) {
		List<Product> list = null;
		try {
			Selector selector = Selector.from(Product.class);
			// Substring match: key "rain" matches key_word values containing rain anywhere; the
			// result is null on failure.
			selector.where("key_word", "LIKE", "%" + key + "%");
			list = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByKey");
		}
		return list;
	}

	/**
	 * 查询
	 * 
	 * @param ids
	 */
	public List<Product> queryByIds(List<String> ids) {
		// Starts empty so that a thrown query yields an empty list instead of null.
		List<Product> list = new ArrayList<>();
		try {
			Selector selector = Selector.from(Product.class);
			selector.where("_id", "in", ids);
			list = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByIds");
		}
		return list;
	}

	public List<Product> queryPriceTop10() {
		// First page (index 0) of ten products ordered by price, descending; paging follows
		// BaseDaoImpl.
		return queryList("price", true, 0, 10);
	}

	public List<Product> queryRecommand(HashSet<String> names) {
		List<Product> products = null;
		// A null or empty name set returns null without querying.
		if (names == null || names.size() == 0) {
			return products;
		}
		try {
			Selector selector = Selector.from(Product.class);
			selector.where("name", "in", names);
			products = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryRecommand");
		}
		return products;
	}

	public List<Product> queryByCatIds(List<Integer> catids) {
		// Null when the query throws.
		List<Product> products = null;
		try {
			Selector selector = Selector.from(Product.class);
			selector.where("cat_id", "in", catids);
			products = TusDb.getInstance().getXutilDbUtils().findAll(selector);
		} catch (Exception e) {
			FormatLog.logMethodException(e, TAG, "queryByCatIds");
		}
		return products;
	}

}

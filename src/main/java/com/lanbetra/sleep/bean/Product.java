package com.lanbetra.sleep.bean;

import android.text.TextUtils;

import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.model.OrderMgr;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 美梦
 * 
 */
@Table(name = "product")
public class Product implements OrderMgr.Orderble, Serializable,Comparable<Product> {

	private static final long serialVersionUID = -2302257901258588757L;
	@Id
	@NoAutoIncrement
	private String _id;
	@Column(column = "categroy_id")
	@NotNull
	private int categroyId;
	@Column(column = "cat_id")
	private int cat_id;			
	@Column(column = "name")
	@NotNull
	private String name;
	@Column(column = "key_word")
	private String keyWord;
	@Column(column = "price")
	private String price;
	@Column(column = "discount_price")
	private String discountPrice;
	@Column(column = "title")
	private String title;
	@Column(column = "detail")
	private String detail;
	@Column(column = "isnew")
	private boolean isNew;
	@Column(column = "ispackage")
	private boolean isPackage;
	@Column(column = "package_Name")
	private String packageName;
	@Column(column = "package_Brainstate")
	private String packageBrainstate;
	@Column(column = "package_Description")
	private String packageDescription;
	@Column(column = "related_Products")
	private String relatedProducts;
	@Column(column = "r_01")
	private String r_01;	// 单位
	@Column(column = "r_02")
	private String r_02;	
	@Column(column = "r_03")
	private String r_03;
	@Column(column = "r_04")
	private String r_04;
	@Column(column = "r_05")
	private String r_05;
	@Column(column = "r_06")
	private String r_06;
	@Column(column = "manual")
	private String manual;
	/**
	 * This field is mapped to column "work_id", and its getter may return a value derived from _id
	 * instead of the stored one.
	 */
	@Column(column = "work_id")
	@NotNull
	private String google_pay_id;

	// 用来排序
	@Transient
	private int sort;

	/**
	 * Builds a product from a server JSON object. The first missing key or wrong type stops
	 * parsing. The partly filled product is still returned, never null, so later fields such as
	 * manual stay null.
	 */
	public static Product Create(JSONObject jo) {
		Product p = new Product();
		try {

			p.set_id(jo.getString("englishname"));
			p.setGoogle_pay_id(jo.getString("cat_identifier"));
			p.setCategroyId(jo.getInt("pid"));
			p.setName(jo.getString("name"));
			p.setKeyWord(jo.getString("keyword"));
			p.setPrice(jo.getString("price"));
			p.setTitle(jo.getString("title"));
			p.setDetail(jo.getString("detail"));
			// Any non-zero isnew counts as new, so 2 also gives true.
			p.setNew(jo.getInt("isnew") != 0);
			p.setPackageName(jo.getString("packagename"));
			// isPackage is derived from packagename, so "" gives false and any non-empty name
			// gives true.
			p.setPackage(jo.getString("packagename").length() > 0);
			p.setPackageBrainstate(jo.getString("packagebrainstate"));
			p.setPackageDescription(jo.getString("packagedescription"));
			// cat_id is read from "id", while categroyId is read from "pid".
			p.setCat_id(jo.getInt("id"));
			p.setRelatedProducts(jo.getString("related_products"));
			// The "unit" value goes into r_01 and becomes the prefix of getDisplayPrice.
			p.setR_01(jo.getString("unit"));
			p.setManual(jo.getString("manual"));
		} catch (Exception e) {
			FormatLog.logMethodException(e, "Product", "Create");
		}

		return p;
	}

	/**
	 * @return the _id
	 */
	public String get_id() {
		return _id;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(String _id) {
		this._id = _id;
	}

	public void setGoogle_pay_id(String google_pay_id) {
		this.google_pay_id = google_pay_id;
	}

	/**
	 * google_pay_id 为空或为"0"时，由_id生成：<br>
	 * 把空格转换成_<br>
	 * 再全部转换成小写
	 * 
	 * @return the google_pay_id
	 */
	public String getGoogle_pay_id() {
		// Falls back to _id when the stored id is empty or "0". Spaces become underscores and the
		// result is lowercased, so "Deep Sleep" gives "deep_sleep". _id must be non-null for the
		// fallback to work.
		if (TextUtils.isEmpty(google_pay_id) || "0".equals(google_pay_id)) {
			String temp = _id.replaceAll(" ", "_");
			return temp.toLowerCase();
		}
		return google_pay_id;
	}

	/**
	 * @return the categroyId
	 */
	public int getCategroyId() {
		return categroyId;
	}

	/**
	 * @param categroyId
	 *            the categroyId to set
	 */
	public void setCategroyId(int categroyId) {
		this.categroyId = categroyId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the keyWord
	 */
	public String getKeyWord() {
		return keyWord;
	}

	/**
	 * @param keyWord
	 *            the keyWord to set
	 */
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * Joins unit and price with no separator, so "$" and "2.99" give "$2.99". A null part is
	 * printed as "null".
	 */
	public String getDisplayPrice() {
		return r_01 + getPrice();
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the discountPrice
	 */
	public String getDiscountPrice() {
		return discountPrice;
	}

	/**
	 * @param discountPrice
	 *            the discountPrice to set
	 */
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the detail
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * @return the isNew
	 */
	public boolean isNew() {
		return isNew;
	}

	/**
	 * @param isNew
	 *            the isNew to set
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * @return the isPackage
	 */
	public boolean isPackage() {
		return isPackage;
	}

	/**
	 * @param isPackage
	 *            the isPackage to set
	 */
	public void setPackage(boolean isPackage) {
		this.isPackage = isPackage;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the packageBrainstate
	 */
	public String getPackageBrainstate() {
		return packageBrainstate;
	}

	/**
	 * @param packageBrainstate
	 *            the packageBrainstate to set
	 */
	public void setPackageBrainstate(String packageBrainstate) {
		this.packageBrainstate = packageBrainstate;
	}

	/**
	 * @return the packageDescription
	 */
	public String getPackageDescription() {
		return packageDescription;
	}

	/**
	 * @param packageDescription
	 *            the packageDescription to set
	 */
	public void setPackageDescription(String packageDescription) {
		this.packageDescription = packageDescription;
	}

	/**
	 * @return the relatedProducts
	 */
	public String getRelatedProducts() {
		return relatedProducts;
	}

	/**
	 * @param relatedProducts
	 *            the relatedProducts to set
	 */
	public void setRelatedProducts(String relatedProducts) {
		this.relatedProducts = relatedProducts;
	}

	/**
	 * @return the r_01
	 */
	public String getR_01() {
		return r_01;
	}

	/**
	 * @param r_01
	 *            the r_01 to set
	 */
	public void setR_01(String r_01) {
		this.r_01 = r_01;
	}

	/**
	 * @return the r_02
	 */
	public String getR_02() {
		return r_02;
	}

	/**
	 * @param r_02
	 *            the r_02 to set
	 */
	public void setR_02(String r_02) {
		this.r_02 = r_02;
	}

	/**
	 * @return the r_03
	 */
	public String getR_03() {
		return r_03;
	}

	/**
	 * @param r_03
	 *            the r_03 to set
	 */
	public void setR_03(String r_03) {
		this.r_03 = r_03;
	}

	/**
	 * @return the r_04
	 */
	public String getR_04() {
		return r_04;
	}

	/**
	 * @param r_04
	 *            the r_04 to set
	 */
	public void setR_04(String r_04) {
		this.r_04 = r_04;
	}

	/**
	 * @return the r_05
	 */
	public String getR_05() {
		return r_05;
	}

	/**
	 * @param r_05
	 *            the r_05 to set
	 */
	public void setR_05(String r_05) {
		this.r_05 = r_05;
	}

	/**
	 * @return the r_06
	 */
	public String getR_06() {
		return r_06;
	}

	/**
	 * @param r_06
	 *            the r_06 to set
	 */
	public void setR_06(String r_06) {
		this.r_06 = r_06;
	}

	/**
	 * @return the manual
	 */
	public String getManual() {
		return manual;
	}

	/**
	 * @param manual
	 *            the manual to set
	 */
	public void setManual(String manual) {
		this.manual = manual;
	}

	/**
	 * Products report type 3 to OrderMgr, while Subscribe reports 1.
	 */
	@Override
	public int getType() {
		return 3;
	}

	/**
	 * The order id for a product is its _id, which comes from "englishname".
	 */
	@Override
	public String getId() {
		return get_id();
	}

	/**
	 * Uses getGoogle_pay_id, so the fallback also applies here, e.g. a base from Url.getIconUrl()
	 * plus "deep_sleep.icon".
	 */
	public String getIconPath() {
		return Url.getIconUrl() + getGoogle_pay_id() + ".icon";
	}

	/**
	 * @return the cat_id
	 */
	public int getCat_id() {
		return cat_id;
	}

	/**
	 * @param cat_id the cat_id to set
	 */
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getSort() {
		return sort;
	}

	/**
	 * Sorts by sort in descending order, so sort 5 comes before sort 2. sort is transient and is
	 * not stored, so products loaded from the database all hold 0 and compare equal.
	 */
	@Override
	public int compareTo(Product another) {
		return sort < another.getSort() ? 1 : sort == another.getSort() ? 0 : -1;
	}

}

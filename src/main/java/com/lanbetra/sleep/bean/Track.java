/*
 * A database entity for the "track" table that is also filled from server JSON through create. It
 * works out whether the logged-in user may play the track, either through AuthorizeMgr after a
 * purchase or through SubscribeMgr. It lazily resolves its download record, file path, icon URL
 * and category through DownLoadCenter and the DAOs, and caches some of these results in its own
 * fields. The transient sort value orders tracks through compareTo, and getType and getId expose
 * the track to OrderMgr.
 */
package com.lanbetra.sleep.bean;

import android.text.TextUtils;

import com.lanbetra.sleep.db.dao.DownLoadInfoDao;
import com.lanbetra.sleep.db.dao.ProductDao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.event.SubIconPath;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.AuthorizeMgr;
import com.lanbetra.sleep.model.OrderMgr;
import com.lanbetra.sleep.model.SubscribeMgr;
import com.lanbetra.sleep.model.UserMgr;
import com.lanbetra.sleep.util.DollarUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.List;

import org.json.JSONObject;

@Table(name = "track")
public class Track implements Comparable<Track>, OrderMgr.Orderble {

    public static final String TAG = Track.class.getSimpleName();

    /**
     * The primary key is not auto-incremented, so it must be set before saving. It is the key for
     * download lookups, for the preview id (getPrewID) and for the fallback pay id.
     */
    @Column(column = "_id")
    @Id
    @NoAutoIncrement
    private String _id;//就是englishname
    @Column(column = "name")
    private String name;
    @Column(column = "length")
    private String length;
    /**
     * Links the track to its product: getImagePath queries ProductDao by this value, getCategory
     * queries TrackDao, and the subIconPath Finder matches on it.
     */
    @Column(column = "cat_id")
    @NotNull
    private int cat_id;
    @Column(column = "price")
    private double price;//原价
    @Column(column = "disprice")
    private double disPrice;//促销打折过后价格
    @Column(column = "brainstate")
    private String bs;  //存放脑电波状态类型 alpha beta gama t delta
    @Column(column = "md5")
    private String MD5;//效验码
    /**
     * Holds the price string exactly as received, which getDisplayPrice returns, while price keeps
     * the number parsed after DollarUtil.removeDollar.
     */
    @Column(column = "r_01")
    private String r_01;//第一个预留字段，用来存放价格
    @Column(column = "r_02")
    private String r_02;
    @Column(column = "r_03")
    private String r_03;
    @Column(column = "r_04")
    private String r_04;
    @Column(column = "r_05")
    private String r_05;
    /**
     * Not stored in the database. The default of Integer.MAX_VALUE sorts every track with no
     * assigned position after the tracks that have one.
     */
    @Transient
    private int sort = Integer.MAX_VALUE;//用来排序显示队列的字段
    @Column(column = "des")
    private String des;
    /**
     * Mapped to the column "work_id". Read it through getGoogle_pay_id, which supplies a derived
     * value when this field is empty or "0".
     */
    @Column(column = "work_id")
    @NotNull
    private String google_pay_id;
    /**
     * xUtils fills this from rows whose trackid column equals this track's _id.
     */
    @Finder(targetColumn = "trackid", valueColumn = "_id")
    private List<Authorize> authorizes;//当前课程的权限
    @Finder(targetColumn = "_id", valueColumn = "_id")
    private DownLoadInfo downLoadInfo;
    private DownLoadInfo prewDownLoadInfo;   //试听
    @Finder(targetColumn = "_id", valueColumn = "cat_id")
    private SubIconPath subIconPath;//当前课程图标的上级cat_id

    /**
     * Each JSONObject getter throws on a missing or mistyped key. The catch only logs, so a partly
     * filled track is still returned: fields set before the failing key keep their values and
     * later ones stay at their defaults. For example, a missing "md5sum" leaves MD5, price and
     * r_01 unset.
     */
    public static Track create(JSONObject jsonObject) {
        Track track = new Track();
        try {
            track.set_id(jsonObject.getString("englishname"));
            track.setGoogle_pay_id(jsonObject.getString("product_identifier"));
            track.setCat_id(jsonObject.getInt("cat_id"));
            track.setName(jsonObject.getString("name"));
            track.setLength(jsonObject.getString("length"));
            track.setBs(jsonObject.getString("brainstate"));
            track.setDes(jsonObject.getString("description"));
            track.setMD5(jsonObject.getString("md5sum"));
            track.setPrice(DollarUtil.removeDollar(jsonObject.getString("price")));
            track.setR_01(jsonObject.getString("price"));//价格的字符串格式表示
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "create");
        }
        return track;
    }

    public void setAuthorizes(List<Authorize> authorizes) {
        this.authorizes = authorizes;
    }

    public List<Authorize> getAuthorizes() {
        return authorizes;
    }

    /**
     * 通过支付的形式
     */
    public boolean isEnbleByPay() {
        // With no logged-in account this returns false without asking AuthorizeMgr; otherwise it
        // unboxes the Boolean result of trackIsAutorized for this _id.
        String curretnLoginAccount = UserMgr.getInstance().getLoginedUserAccount();
        return TextUtils.isEmpty(curretnLoginAccount) ? false : (Boolean) AuthorizeMgr.getInstance().trackIsAutorized(_id, true).getResult();
    }

    /**
     * 通过订阅的形式
     */
    public boolean isEnbleBySubscribe() {
        // Unlike isEnbleByPay, there is no empty-account check here: the account is passed as is,
        // and SubscribeMgr alone decides.
        String loginedAccount = UserMgr.getInstance().getLoginedUserAccount();
        return SubscribeMgr.getInstance().hasSubscribe(loginedAccount);//当前订阅是否有效
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String mD5) {
        MD5 = mD5;
    }

    public DownLoadInfo getDownLoadInfo() {           //获取下载信息
        // Prefers the live record from DownLoadCenter and caches it in the field. When the center
        // has none, it returns whatever the field already holds (from the Finder or a setter),
        // which may be null.
        DownLoadInfo tem = DownLoadCenter.getInstance().getDownLoadInfo(this.getId());
        if (tem != null) {
            downLoadInfo = tem;

        }
        return downLoadInfo;
    }

    public void setDownLoadInfo(DownLoadInfo downLoadInfo) {
        this.downLoadInfo = downLoadInfo;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getGoogle_pay_id() {
        String google_pay_id;
        // An empty value or "0" means no id is set. The id is then derived from _id, which must be
        // non-null here: "Deep Sleep" becomes "deep_sleep".
        if (TextUtils.isEmpty(this.google_pay_id) || "0".equals(this.google_pay_id)) {
            google_pay_id = _id.replaceAll(" ", "_");
            google_pay_id = google_pay_id.toLowerCase();//没有Google_id时，ID默认为英文名称将空格替换为_并转为小写
        } else {
            google_pay_id = this.google_pay_id;
        }
        return google_pay_id;
    }

    public void setGoogle_pay_id(String google_pay_id) {
        this.google_pay_id = google_pay_id;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDisPrice(double disPrice) {
        this.disPrice = disPrice;
    }

    public String getR_01() {
        return r_01;
    }

    public void setR_01(String r_01) {
        this.r_01 = r_01;
    }

    public String getR_02() {
        return r_02;
    }

    public void setR_02(String r_02) {
        this.r_02 = r_02;
    }

    public String getR_03() {
        return r_03;
    }

    public void setR_03(String r_03) {
        this.r_03 = r_03;
    }

    public String getR_04() {
        return r_04;
    }

    public void setR_04(String r_04) {
        this.r_04 = r_04;
    }

    public String getR_05() {
        return r_05;
    }

    public void setR_05(String r_05) {
        this.r_05 = r_05;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * 返回展示给用户的价格
     *
     * @return
     */
    public String getDisplayPrice() {
        // Returns the raw price string from r_01, not the numeric price or disPrice.
        return r_01;
    }

    public String getPath() {
        // Uses the cached downLoadInfo first, then falls back to DownLoadInfoDao by _id and caches
        // the result. It returns null when no record exists. Unlike getDownLoadInfo, it does not
        // ask DownLoadCenter.
        String result = null;
        if (downLoadInfo != null) {
            result = downLoadInfo.getFilePath();
        } else {
            downLoadInfo = new DownLoadInfoDao().queryById(_id);
            if (downLoadInfo == null) {
                LogUtil.e(TAG, "=== 根据id " + _id + ",还是没查询到下载信息 ===");
            } else {
                result = downLoadInfo.getFilePath();
            }
        }
        return result;
    }

    /**
     * 获取图标的URL信息
     *
     * @return
     */
    public String getImagePath() {
        String google_play_id;
        // Takes the icon name from subIconPath when it is loaded, otherwise from the product found
        // by cat_id. It returns "" if neither exists; with the id "abc" the result is getIconUrl()
        // + "abc.icon".
        if (subIconPath == null) {
            LogUtil.d(TAG, "=== subIconPath 为 null ， 没办法只有去数据库取了  ===");
            Product product = new ProductDao().queryByCatId(cat_id);
            if (product == null) {
                LogUtil.e(TAG, "=== ID 为" + get_id() + "的曲目连产品都对应不上 ===");
                return "";
            } else {
                google_play_id = product.getGoogle_pay_id();
            }
        } else {
            LogUtil.d(TAG, "=== 从subiconpath 获取到 gpid ===");
            google_play_id = subIconPath.getGoogle_pay_id();
        }

        return Url.getIconUrl() + google_play_id + ".icon";
    }

    public SubIconPath getSubIconPath() {
        return subIconPath;
    }

    public void setSubIconPath(SubIconPath subIconPath) {
        this.subIconPath = subIconPath;
    }

    public String getCategory() {
        // Runs a database query on every call; the result is not cached.
        return new TrackDao().queryCategoryByCatId(cat_id);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getId() {
        return get_id();
    }

    public String getPrewID() {
        // The preview key is _id plus ".prew", so "Deep Sleep" becomes "Deep Sleep.prew".
        // DownLoadCenter uses this key to hold the preview download separately from the full
        // track.
        return get_id() + ".prew";
    }

    public DownLoadInfo getPrewDownload() {
        return DownLoadCenter.getInstance().getDownLoadInfo(getPrewID());
    }

    @Override
    public int compareTo(Track another) {
        // Orders tracks by ascending sort. Two tracks with the default MAX_VALUE compare equal, so
        // their relative order is left to the sorting algorithm.
        int result = 0;
        if (getSort() < another.getSort()) {
            result = -1;
        } else if (getSort() == another.getSort()) {
            result = 0;
        } else if (getSort() > another.getSort()) {
            result = 1;
        }
        return result;
    }
}

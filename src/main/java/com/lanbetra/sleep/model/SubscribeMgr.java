/*
 * Keeps the subscription plans and the signed-in user's subscription order, reading each from the
 * local database first and asking the server through TusHttpClient only when nothing is stored.
 * Server replies replace the stored plans or add an order. Before an order is saved, it is linked
 * to its plan by looking the sub id up in the stored plan table, so the order only counts as
 * active if plans were stored earlier. A per-user map of active flags caches the answer of
 * hasSubscribe and is updated whenever an order is fetched or expired. Download permission
 * compares the plan's track limit with the count of subscription tracks that AuthorizeMgr reports.
 */
package com.lanbetra.sleep.model;

import android.text.TextUtils;

import com.lanbetra.sleep.bean.HttpReturnValue;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Subscribe;
import com.lanbetra.sleep.bean.SubscribeOrder;
import com.lanbetra.sleep.db.dao.SubscribeDao;
import com.lanbetra.sleep.db.dao.SubscribeOrderDao;
import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.util.DateUtil;
import com.lanbetra.sleep.util.LanguageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscribeMgr {
    static final String TAG = SubscribeMgr.class.getSimpleName();

    private static SubscribeMgr mInstance;
    /**
     * Cache of whether each user name has an active subscription; filled by hasSubscribe(String),
     * getSubscribeOrderFromService and expiresSubscribeOrder, and cleared one entry at a time by
     * removeCache.
     */
    private ConcurrentHashMap<String, Boolean> userSubscribe;
    private SubscribeDao mSubscribeDao;
    private SubscribeOrderDao mSubscribeOrderDao;

    private SubscribeMgr() {
        if (null == userSubscribe) {
            userSubscribe = new ConcurrentHashMap<>();
        }
        mSubscribeDao = new SubscribeDao();
        mSubscribeOrderDao = new SubscribeOrderDao();
    }

    /**
     * Lazily creates the single shared instance; synchronized so two threads calling it first
     * cannot each build one.
     */
    public synchronized static SubscribeMgr getInstance() {
        if (mInstance == null) {
            mInstance = new SubscribeMgr();
        }
        return mInstance;
    }

    /**
     * Reads the stored plans from SubscribeDao, using the weight column for the query.
     */
    public List<Subscribe> getSubscribesFromDB() {
        return mSubscribeDao.queryList("weight", true);
    }

    /**
     * Serves stored plans when there are any; an empty or missing table falls through to
     * getSubscribeFromService, whose ModelReturn (including its error state) is returned as it is.
     */
    public ModelReturn getSubscribe() {
        ModelReturn returnMessage = new ModelReturn();
        List<Subscribe> subscribes = new ArrayList<Subscribe>();

        subscribes = getSubscribesFromDB();
        if (subscribes == null || subscribes.size() == 0) {
            returnMessage = getSubscribeFromService();
        } else {
            returnMessage.setResult(subscribes);
        }
        return returnMessage;
    }

    /**
     * Fetches plans in the language from LanguageUtil; on a non-empty reply the whole plan table
     * is cleared before inserting, so plans absent from the reply do not stay next to the new
     * ones.
     */
    public ModelReturn getSubscribeFromService() {
        ModelReturn mr = new ModelReturn();
        HttpReturnValue hr = new HttpReturnValue();

        hr = TusHttpClient.getInstance().getSubscribeFromService(LanguageUtil.getHttpPostLanguage());
        if (hr.isSuccess()) {

            List<Subscribe> subscribes = (List<Subscribe>) hr.getResult();
            // A successful reply with a null or empty list leaves the table untouched and returns
            // a ModelReturn with neither result nor error set here.
            if (subscribes != null && subscribes.size() > 0) {
                mSubscribeDao.deleteAll();
                mSubscribeDao.insertAll(subscribes);
                mr.setResult(subscribes);
            }
        } else {
            // On a failed request the server's hint text becomes the error message.
            mr.setResultNullError();
            mr.setErrorMsg(hr.getHintText());
        }

        return mr;
    }

    /**
     * No stored row for userName gives a null-result error; otherwise the stored order itself is
     * the result.
     */
    public ModelReturn getSubscribeOrderFromDb(String userName) {
        ModelReturn returnMessage = new ModelReturn();
        SubscribeOrder subscribeOrder = mSubscribeOrderDao.queryByUserName(userName);
        if (null == subscribeOrder) {
            returnMessage.setResultNullError();
        } else {
            hasSubscribe(subscribeOrder);
            returnMessage.setResult(subscribeOrder);
        }
        return returnMessage;
    }

    /**
     * Database first; the server is asked only when no order is stored, so this method never
     * refreshes an order that is already stored.
     */
    public ModelReturn getSubscribeOrder(String userName) {
        ModelReturn returnMessage = new ModelReturn();
        SubscribeOrder subscribeOrder = (SubscribeOrder) getSubscribeOrderFromDb(userName).getResult();
        if (null == subscribeOrder) {
            returnMessage = getSubscribeOrderFromService(userName);
        } else {
            returnMessage.setResult(subscribeOrder);
        }
        return returnMessage;
    }

    /**
     * When UserMgr reports no login, nothing is fetched and an empty ModelReturn is returned.
     */
    public ModelReturn getSubscribeOrderFromService(String userName) {
        ModelReturn returnMessage = new ModelReturn();
        if (UserMgr.getInstance().isLogin()) {
            HttpReturnValue hr = new HttpReturnValue();
            hr = TusHttpClient.getInstance().getMySubscribeOrderFromService(userName);

            if (hr.isSuccess()) {
                SubscribeOrder subscribeOrder = (SubscribeOrder) hr.getResult();
                if (null != subscribeOrder) {
                    // The plan comes from the stored plan table by sub id; if plans were never
                    // stored it is null, and hasSubscribe then counts the order as inactive.
                    subscribeOrder.setSubscribe(getSubscribeById(subscribeOrder.getSubId()));
                    returnMessage.setResult(subscribeOrder);
                    // Saved before expiresSubscribeOrder can run, because that method reads the
                    // order back from the database to find the sub id whose authorized tracks it
                    // deletes.
                    mSubscribeOrderDao.insert(subscribeOrder);
                    // expires is true when the order is active (see hasSubscribe(SubscribeOrder)),
                    // and that value is cached under userName.
                    boolean expires = hasSubscribe(subscribeOrder);
                    userSubscribe.put(userName, expires);
                    if (!expires) {
                        expiresSubscribeOrder();
                    }
                } else {
                    // With no order in the reply, whatever order is already stored for the
                    // logged-in account is expired.
                    expiresSubscribeOrder();
                }
            } else {
                returnMessage.setResultNullError();
                returnMessage.setErrorMsg(hr.getHintText());
            }
        }
        return returnMessage;
    }


    /**
     * 判断当前下载数量是否超过订阅
     */
    public int addSubscribeDownload() {
        // Return codes: 0 may download, 1 no subscription (a limit of 0 or less, including no
        // stored order), 2 limit reached, 3 no logged-in account. Example: a limit of 50 with 49
        // subscription tracks gives 0; with 50 tracks it gives 2.
        int canDownloadResult = 0;
        String name = UserMgr.getInstance().getLoginedUserAccount();
        if (name == null) {
            LogUtil.d(TAG, "===判断订阅下载, 用户未登录  无法下载");
            canDownloadResult = 3;
        } else {
            int Max = getMaxDownload(name);
            if (Max <= 0) {
                LogUtil.d(TAG, "===判断订阅下载, 用户未订阅  无法下载");
                canDownloadResult = 1;
            } else if (Max > getSubscribeDownload()) {
                LogUtil.d(TAG, "===判断订阅下载, Max:%s 开始下载", Max);
                canDownloadResult = 0;
            } else {
                LogUtil.d(TAG, "===判断订阅下载, Max:%s超出  无法下载", Max);
                canDownloadResult = 2;
            }
        }

        return canDownloadResult;
    }

    /**
     * 获取订阅信息
     */
    public boolean hasSubscribe(String name) {
        // An empty name is false. A cached entry wins over the database, so a changed stored order
        // is not seen until its entry is replaced or removed with removeCache. On a miss the
        // stored order is judged and the answer cached, including false for a user with no order.
        boolean result = false;
        if (TextUtils.isEmpty(name)) {
            result = false;
        } else if (userSubscribe.containsKey(name)) {
            result = userSubscribe.get(name);
        } else {
            SubscribeOrder subscribeOrder = mSubscribeOrderDao.queryByUserName(name);
            result = hasSubscribe(subscribeOrder);
            userSubscribe.put(name, result);
        }
        return result;
    }

    /**
     * 删除订阅信息缓存
     *
     * @param name
     */
    public boolean removeCache(String name) {
        // A name with no cached entry gives false.
        return Boolean.TRUE.equals(userSubscribe.remove(name));
    }

    /**
     * 判断subscribeOrder是否为真正的订阅
     *
     * @param subscribeOrder
     */
    public boolean hasSubscribe(SubscribeOrder subscribeOrder) {
        // Active only when the order exists, has its plan attached, has a positive mic time and
        // has a server deadline later than DateUtil.getCurrentTimeSeconds(). Example: a deadline
        // 100 past the current value with mic time 5 is active; a deadline equal to the current
        // value is not.
        boolean subscribed = false;
        if (null != subscribeOrder && null != subscribeOrder.getSubscribe()) {  //存在订单
            long micTime = subscribeOrder.getServerDeadLineMicTime();
            long expiresTime = subscribeOrder.getServerDeadLineTime();
            if (micTime > 0 && expiresTime > DateUtil.getCurrentTimeSeconds()) {
                subscribed = true;
            }
        }
        return subscribed;
    }

    /**
     * Returns false only for a stored order whose mic time is above 0 and below 259200; no order,
     * 0, or 259200 and above all give true. Example: 100000 gives false, 300000 gives true.
     */
    public boolean haveExpiresSoonSubscribe(String name) {
        boolean fourTime = true;
        SubscribeOrder subscribeOrder = mSubscribeOrderDao.queryByUserName(name);
        if (null != subscribeOrder) {
            long micTime = subscribeOrder.getServerDeadLineMicTime();
            // 259200 seconds = 3 days
            if (micTime > 0 && (micTime < 259200L)) {
                fourTime = false;
            } else {
                fourTime = true;
            }
        }
        return fourTime;
    }

    /**
     * 获取最大下载数
     */
    private int getMaxDownload(String name) {
        // Stays 0 when the user has no stored order or the order carries no plan, which
        // addSubscribeDownload treats as not subscribed.
        int max = 0;
        Subscribe subscribe = getUserSubscribe(name);
        if (null != subscribe) {
            max = subscribe.getMaxDownLoadTrack();
        }
        return max;
    }

    /**
     * 计算当前下载数量
     */
    public int getSubscribeDownload() {
        // Falls back to 0 when AuthorizeMgr reports failure, which lets a download start whenever
        // the limit is positive.
        int subscribeTrackCount = 0;

        ModelReturn modelReturn = AuthorizeMgr.getInstance().getSubcribeAuthorizeTrackSize();
        if (modelReturn.isSuccess()) {
            subscribeTrackCount = (int) modelReturn.getResult();
        }

        LogUtil.d(TAG, "=== 当前订阅下载数:%s", subscribeTrackCount);
        return subscribeTrackCount;
    }

    public Subscribe getUserSubscribe(String name) {
        Subscribe subscribe = null;
        // Returns the plan held by the stored order, or null when no order is stored for the name.
        SubscribeOrder subscribeOrder = mSubscribeOrderDao.queryByUserName(name);
        if (null != subscribeOrder) {
            subscribe = subscribeOrder.getSubscribe();
        }

        return subscribe;
    }

    public Subscribe getSubscribeById(String Id) {
        Subscribe subscribe = null;
        subscribe = mSubscribeDao.queryById(Id);
        return subscribe;
    }

    /**
     * Groups plans by title in the order each title first appears (LinkedHashMap keeps insertion
     * order), sorts each group with Subscribe's own ordering, and concatenates the groups.
     * Example: titles A, B, A at positions 0, 1, 2 give group A (positions 0 and 2, sorted)
     * followed by B.
     */
    public List<Subscribe> sortSubscribeList(List<Subscribe> list) {
        List<Subscribe> subscribes = new ArrayList<Subscribe>();
        Map<String, List<Integer>> map = new LinkedHashMap<String, List<Integer>>();
        for (int i = 0; i < list.size(); i++) {
            Subscribe subscribe = list.get(i);
            String title = subscribe.getTitle();
            if (map.containsKey(title)) {
                List<Integer> indexs = map.get(title);
                indexs.add(i);
            } else {
                List<Integer> indexs = new ArrayList<Integer>();
                indexs.add(i);
                map.put(title, indexs);
            }
        }

        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<Integer> indexs = map.get(key);
            List<Subscribe> tempList = new ArrayList<Subscribe>();
            for (Integer integer : indexs) {
                if (integer < list.size() && integer >= 0) {
                    tempList.add(list.get(integer));
                }
            }
            Collections.sort(tempList);
            subscribes.addAll(tempList);

        }
        return subscribes;
    }

    /**
     * 退出时的cache处理
     */
    public boolean LogoutClear() {
        // Deletes every stored order. The in-memory userSubscribe map is not touched, so cached
        // flags stay until removeCache or a later fetch replaces them.
        return mSubscribeOrderDao.deleteAll();
    }

    public ModelReturn getSubscribeByGoogleId(String payId) {
        ModelReturn mr = new ModelReturn();
        // Looks a plan up by its Google payment id; no match gives a null-result error.
        Subscribe subscribe = mSubscribeDao.queryByGooglePayId(payId);
        if (subscribe != null) {
            mr.setResult(subscribe);
        } else {
            mr.setResultNullError();
        }

        return mr;
    }

    public void expiresSubscribeOrder() {
        // Uses the logged-in account from UserMgr, not a caller's name, both to find the stored
        // order and as the cache key set to false; with no stored order nothing changes.
        String userName = UserMgr.getInstance().getLoginedUserAccount();
        SubscribeOrder temSubscribeOrder = (SubscribeOrder) getSubscribeOrderFromDb(userName).getResult();
        if (temSubscribeOrder != null) {
            AuthorizeMgr.getInstance().deleteSubscribeAuthorizeTracks(temSubscribeOrder.getSubId());
            userSubscribe.put(userName, false);
        }
    }
}

/*
 * Reads and writes Authorize rows, each tying a trackid to an authorize_account with an
 * authorize_type and an authorizer. The generic BaseDao operations are passed to a BaseDaoImpl
 * bound to Authorize. The custom queries go straight to TusDb's shared DbUtils and are mostly
 * scoped to the account UserMgr reports as logged in. trackIsAutorized() answers whether an
 * account may use a track, and queryListByProductId() maps a product to its tracks through
 * ProductAndTrackMgr before filtering. Database failures are logged and turned into null lists or
 * false results.
 */
package com.lanbetra.sleep.db.dao;

import android.text.TextUtils;

import com.lanbetra.sleep.bean.Authorize;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.db.TusDb;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.model.ProductAndTrackMgr;
import com.lanbetra.sleep.model.UserMgr;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;

import java.util.ArrayList;
import java.util.List;

/**
 * -------------------------------------------------
 * 授权关系表操作类
 * -------------------------------------------------
 */
public class AuthorizeDao implements BaseDao<Authorize> {

    public final static String TAG = "AuthorizeDao";

    /**
     * Every BaseDao method except the no-argument queryList() delegates here.
     */
    BaseDaoImpl<Authorize> baseDaoImpl = new BaseDaoImpl<Authorize>(Authorize.class);

    /**
     * 【注意】取出的不包括订阅授权信息
     */
    public final static String TRACK_AU_SQL = "SELECT * FROM Authorize WHERE trackid=? AND authorize_account=? AND authorize_type!=?";

    /**
     * 确认是否授权sql（连订阅等，全部统计在内）
     */
    public final static String TRACK_AU_SQL_NOT_SUB = "SELECT * FROM Authorize WHERE trackid=? AND authorize_account=?";

    /**
     * 插入一条授权信息
     *
     * @param bean
     * @return
     */
    @Override
    public boolean insert(Authorize bean) {
        return baseDaoImpl.insert(bean);
    }

    @Override
    public boolean replace(Authorize bean) {
        return baseDaoImpl.replace(bean);
    }

    @Override
    public boolean update(Authorize bean) {
        return baseDaoImpl.update(bean);
    }

    @Override
    public boolean delete(Authorize bean) {
        return baseDaoImpl.delete(bean);
    }

    @Override
    public boolean deleteAll() {
        return baseDaoImpl.deleteAll();
    }

    @Override
    public boolean deleteById(Object id) {
        return baseDaoImpl.deleteById(id);
    }

    @Override
    public Authorize queryById(Object id) {
        return baseDaoImpl.queryById(id);
    }

    /**
     * 取出当前用户所有授权信息
     */
    @Override
    public List<Authorize> queryList() {
        // Stays null when there are no rows or the query fails, so callers must check for null
        // instead of an empty list.
        List<Authorize> au_list = null;
        // Rows are limited to the account UserMgr reports as logged in, which is bound as the
        // single query argument.
        String username = UserMgr.getInstance().getLoginedUserAccount();

        try {
            SqlInfo sqlInfo = new SqlInfo("SELECT * FROM Authorize WHERE authorize_account=?");
            sqlInfo.addBindArg(username);
            // Raw SQL returns untyped DbModel rows, and Authorize.createByDbModel turns each one
            // into an Authorize.
            List<DbModel> dbModels = TusDb.getInstance().getXutilDbUtils().findDbModelAll(sqlInfo);
            if (dbModels != null && dbModels.isEmpty() == false) {
                au_list = new ArrayList<Authorize>();
                for (DbModel dbModel : dbModels) {
                    Authorize gm = Authorize.createByDbModel(dbModel);
                    au_list.add(gm);
                }
            }
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryList");
        }


        return au_list;
    }


    @Override
    public List<Authorize> queryList(String orderBy, boolean isDesc) {
        return baseDaoImpl.queryList(orderBy, isDesc);
    }

    @Override
    public List<Authorize> queryList(String orderBy, boolean isDesc, int startIndex, int pagesize) {
        return baseDaoImpl.queryList(orderBy, isDesc, startIndex, pagesize);
    }

    @Override
    public boolean insert(List<Authorize> data) {
        return baseDaoImpl.insert(data);
    }

    @Override
    public boolean replace(List<Authorize> data) {
        return baseDaoImpl.replace(data);
    }


    /**
     * 取出当前用户某一授权类型的所有授权信息
     *
     * @param au_type
     */
    public List<Authorize> queryListByType(int au_type) {
        // Null on a query error; when no rows match, the result is whatever findAll returns.
        List<Authorize> au_list = null;
        String username = UserMgr.getInstance().getLoginedUserAccount();
        try {
            Selector selector = Selector.from(Authorize.class);
            selector.where("authorize_type", "=", au_type);
            selector.and("authorize_account", "=", username);
            // Both conditions are ANDed: the type must equal au_type and the account must be the
            // logged-in user.
            au_list = (List<Authorize>) TusDb.getInstance().getXutilDbUtils().findAll(selector);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryListByType");
        }
        return au_list;
    }

    /**
     * 取出当前用户购买的（或订阅）某类型的产品列表
     *
     * @param au_type
     */
    public List<Authorize> queryListByTypeAndAuthorizer(int au_type, String authorizer) {
        List<Authorize> au_list = null;
        String current_user = UserMgr.getInstance().getLoginedUserAccount();
        try {
            Selector selector = Selector.from(Authorize.class);
            selector.where("authorize_type", "=", au_type);
            selector.and("authorizer", "=", authorizer);
            selector.and("authorize_account", "=", current_user);
            // Three ANDed filters apply. For example, au_type 1 with authorizer "S" returns only
            // the current user's type-1 rows whose authorizer is "S".
            au_list = (List<Authorize>) TusDb.getInstance().getXutilDbUtils().findAll(selector);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryListByTypeAndAuthorizer");
        }
        return au_list;
    }


    /**
     * 当前用户的授权信息全删掉
     */
    public boolean deleteUserAuthorize(String account) {
        // Deletes every row for the given account whatever its type. A true result means no
        // exception, even when nothing matched.
        boolean result = false;
        try {
            WhereBuilder whereBuilder = WhereBuilder.b("authorize_account", "=", account);
            TusDb.getInstance().getXutilDbUtils().delete(Authorize.class, whereBuilder);
            result = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "deleteUserAuthorize");
        }
        return result;
    }

    /**
     * 删除订阅信息（通过track去删）
     */
    public boolean deleteSubAuthorizeBytrackIds(List<String> trackIds) {
        boolean result = false;
        try {
            // Deletes only rows whose trackid is in the list and whose authorize_type is 1, for
            // any account.
            WhereBuilder whereBuilder = WhereBuilder.b("trackid", "in", trackIds);
            whereBuilder.and("authorize_type", "=", 1);
            TusDb.getInstance().getXutilDbUtils().delete(Authorize.class, whereBuilder);
            result = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "deleteSubAuthorizeBytrackIds");
        }
        return result;
    }

    /**
     * 删除订阅信息(全部)
     */
    public boolean deleteSubAuthorizeAll(String subId, String account) {
        boolean result = false;
        try {
            // Type 1 is always required, and each non-empty argument adds one more filter. With
            // both arguments empty, every type-1 row of every account is deleted; with only
            // account set, all of that account's type-1 rows go.
            WhereBuilder whereBuilder = WhereBuilder.b("authorize_type", "=", Integer.valueOf(1));
            if (!TextUtils.isEmpty(account)) {
                whereBuilder.and("authorize_account", "=", account);
            }
            if (!TextUtils.isEmpty(subId)) {
                whereBuilder.and("authorizer", "=", subId);
            }
            TusDb.getInstance().getXutilDbUtils().delete(Authorize.class, whereBuilder);
            result = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "deleteSubAuthorizeAll");
        }
        return result;
    }

    /**
     * 确认是否授权（include_sub为true时不统计订阅授权，false时全部统计在内）
     *
     * @param trackId
     * @param acount
     * @return
     */
    public boolean trackIsAutorized(String trackId, String acount, boolean include_sub) {
        // Starts false, so a null trackId or account, or a query error, reports the track as not
        // authorized.
        boolean result = false;
        //如果是免费图书,直接返回true
        if (ConsCommon.INIT_TRACK_ID[0].equals(trackId) || ConsCommon.INIT_TRACK_ID[2].equals(trackId) ||
                ConsCommon.INIT_TRACK_ID[1].equals(trackId)) {
            // The three ids in INIT_TRACK_ID slots 0 to 2 count as authorized for any account,
            // without a database query.
            result = true;
        } else {
            if (trackId != null && acount != null) {
                try {
                    SqlInfo sqlInfo;
                    // When include_sub is true, the query binds 1 as the excluded authorize_type,
                    // so type-1 rows do not count. When it is false, any row for the track and
                    // account counts.
                    if (include_sub) {
                        sqlInfo = new SqlInfo(AuthorizeDao.TRACK_AU_SQL);
                        sqlInfo.addBindArg(trackId);
                        sqlInfo.addBindArg(acount);
                        sqlInfo.addBindArg(1);
                    } else {
                        sqlInfo = new SqlInfo(AuthorizeDao.TRACK_AU_SQL_NOT_SUB);
                        sqlInfo.addBindArg(trackId);
                        sqlInfo.addBindArg(acount);
                    }
                    List<DbModel> dbModels = TusDb.getInstance().getXutilDbUtils().findDbModelAll(sqlInfo);
                    // Any matching row is enough; its contents are not checked.
                    if (dbModels != null && dbModels.isEmpty() == false) {
                        result = true;
                    }
                } catch (Exception e) {
                    FormatLog.logMethodException(e, TAG, "trackIsAutorized");
                }
            }
        }
        return result;
    }

    /**
     * 通过产品id获取Authorize的list
     *
     * @param productId
     * @return
     */
    public List<Authorize> queryListByProductId(int typeSubcat, String productId) {
        List<Authorize> au_list = null;
        // The product's track ids come from ProductAndTrackMgr, and only those ids are matched
        // below.
        List<Track> tracks = (List<Track>) ProductAndTrackMgr.getInstance().getTracksByProductId(productId).getResult();
        List<String> ids = new ArrayList<String>();
        for (Track track : tracks) {
            ids.add(track.get_id());
        }

        try {
            Selector selector = Selector.from(Authorize.class);
            selector.where("authorize_account", "=", UserMgr.getInstance().getLoginedUserAccount());
            // Keeps the logged-in user's rows for those tracks, except rows with authorize_type 1;
            // the result is null on a query error.
            selector.and("authorize_type", "!=", Integer.valueOf(1));
            selector.and("trackid", "in", ids);
            au_list = (List<Authorize>) TusDb.getInstance().getXutilDbUtils().findAll(selector);
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "queryListByProductId");
        }
        return au_list;

    }
}

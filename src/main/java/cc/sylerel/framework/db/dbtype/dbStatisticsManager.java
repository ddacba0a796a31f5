/*
 * Keeps a small local store of statistics URLs and replays them. add keeps one row per type and
 * replaces the URL of an existing row of that type. resendStatistics POSTs every stored URL and
 * deletes a row when the response state is 1; otherwise updatenum raises the row's retry count and
 * deletes the row once the count reaches resendcount. delete drops the whole database when the
 * last row is gone. add and delete share the class lock, and add and updatenum do their work on
 * xUtils background tasks.
 */
package cc.sylerel.framework.db.dbtype;

import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class dbStatisticsManager {
	/**
	 * Minimum gap between resendStatistics runs: a call within 3000 ms of the last accepted one
	 * returns at once.
	 */
	private static long mTimeOut = 3000;//单位为毫秒
	/**
	 * Time of the last accepted resend; starting at 0 lets the first call through.
	 */
	private static long mLastreSendTime=0;
	/**
	 * WAL is turned on at each open. The upgrade hook does nothing, so a version bump leaves
	 * existing rows as they are.
	 */
	public static DbManager.DaoConfig daoStatisticsConfig = new DbManager.DaoConfig()
            .setDbName("dkmstalinksend.db")
            .setDbVersion(2)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                }
            });
	/**
	 * Retry limit: a row whose incremented count would reach this value is deleted instead of
	 * saved. With 6, a row at count 4 is saved as 5, and a row at count 5 is deleted.
	 */
	public static int resendcount=6;

	/**
	 * Runs on a background task. Existing rows of the same type get the new url; a new row is saved
	 * only when there is none.
	 */
	public static void add(final String url, final String type) {

		x.task().run(new Runnable() {
					@Override
					public void run() {
						DbManager db;
						try {
							db = x.getDb(daoStatisticsConfig);
						} catch (DbException e) {
							e.printStackTrace();
							return;
						}
						// Held against delete, which drops the database once it finds no row.
						synchronized (dbStatisticsManager.class) {
							dbStatisticsParent parentUrl=new dbStatisticsParent();
							parentUrl.setUrl(url);
							parentUrl.setType(type);
							try {
								List<dbStatisticsParent> parentList=db.findAll(dbStatisticsParent.class);
								if(parentList!=null)
								{
									for (dbStatisticsParent parent : parentList) {
										if(parent.getType().equals(type))
										{
											parent.setUrl(url);
											db.saveOrUpdate(parent);
											// Marks that a row of this type exists, so no new row
											// is inserted below. If several rows share the type,
											// all of them get the new url.
											parentUrl = null;
										}
									}
								}
							} catch (DbException e) {
								e.printStackTrace();
							}

							if (parentUrl != null) {
								try {
									db.save(parentUrl);
								} catch (DbException ex) {
									ex.printStackTrace();
								}
							}
						}

					}

				}
		);
	}

	public static void updatenum(final dbStatisticsParent parent) {

		if (parent != null) {
			x.task().run(new Runnable() {
						@Override
						public void run() {
							try {
								DbManager db = x.getDb(daoStatisticsConfig);
								int nCount=parent.getCount();
								nCount++;
								if ((nCount)<resendcount)
								{
									parent.setCount(nCount);
									db.saveOrUpdate(parent);
								}
								else
								{
									// Runs on the background task; delete takes the class lock, so
									// it cannot interleave with add.
									delete(parent);
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
						}

					}
			);
		}
	}

	public static synchronized void delete(dbStatisticsParent parent) {
		if (parent != null) {
			try {
				DbManager db = x.getDb(daoStatisticsConfig);
				if (parent != null) {
					db.delete(parent);
				}
				List<dbStatisticsParent> parentList=db.findAll(dbStatisticsParent.class);
				if(parentList!=null&&parentList.size()==0)
				{
					db.dropDb();
				}

			} catch (DbException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static List<dbStatisticsParent> search() {
		// Returned unchanged when opening or reading fails, so callers then get an empty list.
		// Otherwise the result is whatever findAll returns, which resendStatistics still checks
		// for null.
		List<dbStatisticsParent> parentList=new ArrayList<>();
		try {
			DbManager db = x.getDb(daoStatisticsConfig);
			parentList=db.findAll(dbStatisticsParent.class);
		} catch (DbException ex) {
			ex.printStackTrace();
		}
		return parentList;
	}

	public static void resendStatistics() {
		if(System.currentTimeMillis()-mLastreSendTime<mTimeOut)
		{
			
			AKLogUtil.d((mTimeOut/1000)+"秒钟之内调用过该resendStatistics接口，无法继续调用");
			return;
		}
		// Stamped before sending, so the throttle counts from the start of this pass, not from
		// when responses arrive.
		mLastreSendTime=System.currentTimeMillis();
		List<dbStatisticsParent> urlList = dbStatisticsManager.search();
		if (urlList != null) {

			for (final dbStatisticsParent parent : urlList) {

				if (parent == null) {
					
					dbStatisticsManager.updatenum(parent);
					break;
				}
				else {

					// Each row goes out as its own POST with no parameters. The loop does not wait
					// for responses, so callbacks may finish in any order.
					new AKHttpApi().send(AKHttpApi.ProxySdkHttpMethod.POST, parent.getUrl(), null,
							new IHttpRequestJsonCallBack() {

								@Override
								public void callBack(JSONObject jsObj) {
									try {

										// A response without state is treated as code -3 and so
										// counts as a failure, as does any code other than 1.
										int code = -1;
										if (jsObj.has("state"))
											code = jsObj.getInt("state");
										else {
											code = -3;
										}
										String errorMsg = "";
										if (jsObj.has("error_msg"))
											errorMsg = jsObj.getString("error_msg");
										JSONObject data=null;
										if (jsObj.has("data"))
											data = jsObj.getJSONObject("data");

										if (code == 1) {
											dbStatisticsManager.delete(parent);
											AKLogUtil.d("reSend Success Type:"+parent.getType());
										} else {
											dbStatisticsManager.updatenum(parent);
											AKLogUtil.d("reSend Fail Type:"+parent.getType());
										}

									} catch (JSONException e) {
										// A response that cannot be parsed also uses up one retry.
										dbStatisticsManager.updatenum(parent);
										AKLogUtil.d("reSend Data Fail Type:"+parent.getType());
										e.printStackTrace();

									}
								}
							});
				}
			}
		}

	}
}

/*
 * Wraps the Bmob SDK calls the app uses as static methods: queries and counts, saves, updates and
 * deletes, file uploads and image loading, user sign-up, login and logout, and per-object access
 * rules. Every SDK call that takes a context receives MyApplication.getInstance(), so callers pass
 * only their data and a listener. Most methods return nothing and report their outcome through the
 * listener argument. The current-user getters and signUrl are the exceptions: they return their
 * value directly.
 */
package com.mellenex.tool;

import android.widget.ImageView;

import cn.bmob.v3.BmobACL;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.UpdateListener;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.LocalThumbnailListener;
import com.bmob.btp.callback.UploadBatchListener;
import com.bmob.btp.callback.UploadListener;
import com.mellenex.application.MyApplication;
import com.mellenex.bean.User;
import com.mellenex.tool.bmoblistener.BmobCountListener;
import com.mellenex.tool.bmoblistener.BmobDeleteListener;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;
import com.mellenex.tool.bmoblistener.BmobSaveListener;
import com.mellenex.tool.bmoblistener.BmobUploadFileListener;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.List;

/**
 * Bmob后台数据快捷操作工具类：增删改查等
 * 
 *
 */
public class BmobUtils {

	/**
	 * 关联查询，简单的查询--根据表名查询 <br/>
	 * 推荐使用 <BR/>
	 * 查表名为tableName的全部内容
	 * 
	 * @param bmobObject
	 * @param findListener
	 */
	public static <T extends BmobObject> void findObjectsByTable(T bmobObject, BmobFindListener<T> findListener) {
		BmobQuery<T> bmobQuery = new BmobQuery<T>();
		bmobQuery.findObjects(MyApplication.getInstance(), findListener);
	}

	/**
	 * 
	 * 关联查询，简单的查询--根据other查询 推荐使用 查表名为tableName的全部内容
	 * 
	 * @param query
	 * @param findListener
	 */
	public static <T extends BmobObject> void findObjectsByOther(BmobMyQuery<T> query, BmobFindListener<T> findListener) {
		// The caller builds and constrains the query. This method only runs it with the
		// application context.
		query.findObjects(MyApplication.getInstance(), findListener);
	}

	/**
	 * @param page
	 *            页数，从0开始
	 * @param limit
	 *            每页多少条
	 * @description：相当于mysql中的limit
	 * @param listener
	 */
	public static void findObjectsByPage(int page, int limit, BmobFindListener listener) {
		BmobMyQuery bmobQuery = new BmobMyQuery();
		bmobQuery.setLimit(limit);
		// Skip is page times limit, so pages count from 0. For example, page 2 with limit 10 skips
		// 20 rows and returns rows 21 to 30. The product uses int arithmetic and wraps around for
		// very large inputs.
		bmobQuery.setSkip(page * limit);
		bmobQuery.findObjects(MyApplication.getInstance(), listener);
	}

	/**
	 * 获取查询结果总数
	 * 
	 * @param query
	 * @param clazz
	 * @param listener
	 */
	public static void findCount(BmobMyQuery query, Class clazz, BmobCountListener listener) {
		// A null query is replaced by an unconstrained one, so the count then covers every row of
		// clazz's table.
		if (query == null) {
			query = new BmobMyQuery();
		}
		query.count(MyApplication.getInstance(), clazz, listener);
	}

	/**
	 * 根据id查询表中的一个对象 获取某一objectId的内容
	 * 
	 * @param objectId
	 * @param listener
	 */
	public static <T extends BmobObject> void findObjectById(String objectId, BmobFindOneListener<T> listener) {
		BmobMyQuery query = new BmobMyQuery();
		// Fetches the single row with this objectId. The query has no other constraint.
		query.getObject(MyApplication.getInstance(), objectId, listener);
	}

	/**
	 * 查找出某一对象的数组，但是获取的内容只是一个Pointer对象
	 * 
	 * @param columnName
	 * @param father
	 * @param listener
	 */
	public static <T extends BmobObject> void findChildrenByColumnName(String columnName, BmobObject father, BmobFindListener<T> listener) {
		BmobMyQuery<T> query = new BmobMyQuery<T>();
		// Restricts the results to the objects held in father's relation column named columnName.
		// father is wrapped in a BmobPointer for the condition.
		query.addWhereRelatedTo(columnName, new BmobPointer(father));
		query.findObjects(MyApplication.getInstance(), listener);
	}

	/**
	 * 查找一个数组，同时获取到父亲对象，(存疑，获取到所有对象还是一个pointer？)
	 * 
	 * @param columnName
	 * @param objectId
	 * @param listener
	 */
	public static void findChildIncludeFather(String columnName, String objectId, BmobFindOneListener listener) {
		BmobMyQuery query = new BmobMyQuery();
		// include asks for the object that columnName points to to come back in full inside the
		// fetched row, instead of as a bare pointer.
		query.include(columnName);
		query.getObject(MyApplication.getInstance(), objectId, listener);

	}

	/**
	 * 上传数据--保存数据
	 * 
	 * @param bmobObject
	 * @param listener
	 */
	public static void save(BmobObject bmobObject, BmobSaveListener listener) {
		// Creates a new row from bmobObject's fields. The outcome is reported to listener.
		bmobObject.save(MyApplication.getInstance(), listener);
	}

	/**
	 * 更新数据
	 * 
	 * @param bmobObject
	 * @param objectId
	 * @param listener
	 */
	public static void update(BmobObject bmobObject, String objectId, UpdateListener listener) {
		// Writes bmobObject's fields to the row with the given objectId, which need not be
		// bmobObject's own id.
		bmobObject.update(MyApplication.getInstance(), objectId, listener);
	}

	/**
	 * 更新数据
	 * 
	 * @param bmobObject
	 * @param listener
	 */
	public static void update(BmobObject bmobObject, UpdateListener listener) {
		// Unlike the overload above, this uses the objectId already set on bmobObject.
		bmobObject.update(MyApplication.getInstance(), listener);
	}

	/**
	 * 上传文件
	 * 
	 * @param bmobFile
	 * @param listener
	 */
	public static void uploadFile(BmobFile bmobFile, BmobUploadFileListener listener) {
		// Uploads bmobFile's local content. The result arrives through listener.
		bmobFile.uploadblock(MyApplication.getInstance(), listener);
	}

	
	/**
	 * 上传多个文件
	 * @param filePaths
	 * @param listener
	 */
	public static void uploadBatchFile(String[] filePaths, UploadBatchListener listener){
		// BmobProFile is obtained per call from the application context. The batch upload, the
		// single-path upload and the local thumbnail methods below all go through it.
		BmobProFile.getInstance(MyApplication.getInstance()).uploadBatch(filePaths, listener);
	}
	/**
	 * 上传文件
	 * 
	 * @param localPath
	 * @param listener
	 */
	public static void uploadFile(String localPath, UploadListener listener) {
		BmobProFile.getInstance(MyApplication.getInstance()).upload(localPath, listener);
	}

	/**
	 * 制作缩略图
	 * 
	 * @param localPath
	 * @param modeId
	 * @param localThumbnailListener
	 */
	public static void makeLocalThumbnail(String localPath, int modeId, LocalThumbnailListener localThumbnailListener) {
		BmobProFile.getInstance(MyApplication.getInstance()).getLocalThumbnail(localPath, modeId, localThumbnailListener);
	}

	/**
	 * 删除数据
	 * 
	 * @param bmobObject
	 * @param listener
	 */
	public static void deleteObject(BmobObject bmobObject, BmobDeleteListener listener) {
		// Deletes bmobObject's row. deleteFile below removes a stored file the same way.
		bmobObject.delete(MyApplication.getInstance(), listener);
	}

	/**
	 * 删除文件
	 * 
	 * @param bmobFile
	 * @param listener
	 */
	public static void deleteFile(BmobFile bmobFile, BmobDeleteListener listener) {
		bmobFile.delete(MyApplication.getInstance(), listener);
	}

	/**
	 * @description：加载缩略图
	 * @param bmobFile
	 * @param imageView
	 * @param width
	 * @param height
	 */
	public static void loadImageThumbnail(BmobFile bmobFile, final ImageView imageView, int width, int height) {
		bmobFile.loadImageThumbnail(MyApplication.getInstance(), imageView, width, height);
	}

	/**
	 * @description：加载缩略图
	 * @param bmobFile
	 * @param imageView
	 * @param width
	 * @param height
	 * @param quality
	 */
	public static void loadImageThumbnail(BmobFile bmobFile, final ImageView imageView, int width, int height, int quality) {
		bmobFile.loadImageThumbnail(MyApplication.getInstance(), imageView, width, height, quality);
	}

	/**
	 * @description：加载全文件
	 * @param bmobFile
	 * @param imageView
	 */
	public static void loadImage(BmobFile bmobFile, final ImageView imageView) {
		bmobFile.loadImage(MyApplication.getInstance(), imageView);
	}

	/**
	 * Same as the overload above, but width and height are passed through to the SDK.
	 */
	public static void loadImage(BmobFile bmobFile, final ImageView imageView, int width, int height) {
		bmobFile.loadImage(MyApplication.getInstance(), imageView, width, height);
	}
	/**
	 * @description：注册用户
	 * @param bmobUser
	 * @param listener
	 */
	public static void userRegist(BmobUser bmobUser, BmobSaveListener listener) {
		// Creates a new account from bmobUser's fields.
		bmobUser.signUp(MyApplication.getInstance(), listener);
	}

	/**
	 * The login outcome reaches a BmobSaveListener, the same listener type that userRegist takes.
	 */
	public static void userLogin(BmobUser bmobUser, BmobSaveListener listener) {
		bmobUser.login(MyApplication.getInstance(), listener);
	}

	public static BmobUser getCurrentBmobUser() {
		// Returns the logged-in user as a plain BmobUser. getCurrentUser below asks the SDK for
		// the same user typed as User.
		return BmobUser.getCurrentUser(MyApplication.getInstance());
	}

	public static User getCurrentUser() {
		return BmobUser.getCurrentUser(MyApplication.getInstance(), User.class);
	}

	public static void logOut() {
		BmobUser.logOut(MyApplication.getInstance());
	}

	/**
	 * @description：更新用户数据
	 * @param bmobUser
	 * @param listener
	 */
	public static void updateUserInfo(BmobUser bmobUser, UpdateListener listener) {
		// The target row is always the logged-in user's objectId, whatever id bmobUser carries. A
		// user must therefore be logged in before this is called.
		bmobUser.update(MyApplication.getInstance(), getCurrentUser().getObjectId(), listener);

	}

	/**
	 * @description：登录用户独占数据的写权限
	 * @param data
	 */
	public static void onlyICanWrite(BmobObject data) {
		// Anyone may read and only the current user may write. The ACL is only set on data here,
		// so data must still be saved or updated for the ACL to reach the server.
		BmobACL acl = new BmobACL();
		acl.setPublicReadAccess(true);
		acl.setWriteAccess(getCurrentUser(), true);
		data.setACL(acl);
	}

	/**
	 * @description：登录用户独占数据的读写权限
	 * @param data
	 */
	public static void onlyICanSee(BmobObject data) {
		// No public access is granted, so read and write are limited to the current user.
		BmobACL acl = new BmobACL();
		acl.setReadAccess(getCurrentUser(), true);
		acl.setWriteAccess(getCurrentUser(), true);
		data.setACL(acl);
	}

	public static String signUrl(String fileName,String fileUrl){
		BmobProFile bmobProFile = BmobProFile.getInstance(MyApplication.getInstance());
		// Signs fileUrl for fileName with a fixed access-key string. The 0L and null arguments are
		// passed as they stand.
		String url = bmobProFile.signURL(fileName, fileUrl, "YOUR_BMOB_FILE_ACCESS_KEY", 0L, null);
		return url;
	}
	
	/**
	 * Batch插入列表
	 * @param list
	 * @param saveListener
	 */
	public static<T extends BmobObject> void saveBatch(List<T> list, BmobSaveListener saveListener){
		// A new, empty BmobObject serves only as the receiver of insertBatch. The raw List cast
		// drops T so the list fits that method's parameter type.
		new BmobObject().insertBatch(MyApplication.getInstance(), (List) list, saveListener);
	}

}

/*
 * Shows the user's profile page (nickname, signature, avatar and header background) and links to
 * score, favorites, settings and the work circle. onResume reloads the session user from the
 * server, then refreshState redraws the views and checks again whether the user belongs to any
 * QuanZi. Name, signature and avatar edits first fetch the user again by id, then save the change
 * with BmobUtils.updateUserInfo. Each of these three edits awards 2 points once per user, tracked
 * by shared-preference keys. Avatar changes go through album or camera, then a crop step, then a
 * cache file, then an upload.
 */
package com.mellenex.fragment.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UpdateListener;

import com.ab.fragment.LazyFragment;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.dialog.BaseDialog;
import com.ab.view.dialog.CommonDialog;
import com.ab.view.pullscrollview.PullScrollView;
import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.quanzi.WorkQuanziFragmentActivity;
import com.mellenex.activity.user.SettingActivity;
import com.mellenex.activity.user.UserFavoriteActivity;
import com.mellenex.activity.user.UserScoreActivity;
import com.mellenex.bean.Favorite;
import com.mellenex.bean.QuanZi;
import com.mellenex.bean.User;
import com.mellenex.bean.UserHeadImage;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.RegistUtil.RegistUtil;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;
import com.mellenex.tool.common.CacheUtils;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.score.ScoreUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class UserFragment extends LazyFragment implements PullScrollView.OnTurnListener {

	// 头像与背景
	@ViewInject(R.id.user_avatar)
	private ImageView mIcon;
	// 从相册中选择
	private AlertDialog albumDialog;
	@ViewInject(R.id.background_img)
	private ImageView mHeadImg;
	// 更新资料
	@ViewInject(R.id.user_name)
	private TextView nickName;
	@ViewInject(R.id.user_des)
	private TextView signature;
	@ViewInject(R.id.btn_regist)
	private Button registBtn;
	@ViewInject(R.id.btn_login)
	private Button loginBtn;
	@ViewInject(R.id.scroll_view)
	private PullScrollView mScrollView;
	/**
	 * Millisecond timestamp as a decimal string, set when a picture source is chosen.
	 * getAvataFromCamera, onActivityResult case 1 and saveToSdCard all build their file names from
	 * it, so it must be set before any of them runs.
	 */
	private String dateTime;
	private View mView;
	/**
	 * Null when nobody is logged in; otherwise replaced by the server copy after each fetch by id.
	 */
	private User mUser;
	String iconPath; // 缓存图标本地路劲
	/**
	 * When true, the next cropped image also becomes the header background, its path is stored
	 * under "user_bg", and the flag is cleared.
	 */
	private boolean isReplaceBg;
	// 是否允许进入工作圈
	private boolean isQuanZiAllow = false;

	/**
	 * Requires a loaded mUser; a logged-out tap only shows a toast.
	 */
	@OnClick(R.id.score)
	private void score(View view) {
		if (mUser == null) {
			AbToastUtil.showToast(mContext, "您还没有登录");
		} else {
			startActivity(new Intent(mContext, UserScoreActivity.class));
		}
	}

	@OnClick(R.id.btn_regist)
	private void regist(View view) {
		RegistUtil.gotoRegist(mContext);
	}

	@OnClick(R.id.btn_login)
	private void login(View view) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.background_img)
	private void replaceImg(View view) {
		// 替换背景 暂时不做
	}

	/**
	 * Shared by both edit buttons; the clicked view's id later decides between signature and
	 * nickname. The user is fetched again first so saveSign changes the latest server object. A
	 * failed fetch opens no dialog.
	 */
	@OnClick({ R.id.modify_sign, R.id.modify_name })
	private void sign(final View view) {
		if (mUser == null) {
			AbToastUtil.showToast(mContext, "您还没有登录");
		} else {
			// 更新数据 以防万一 只查询id
			BmobUtils.findObjectById(mUser.getObjectId(), new BmobFindOneListener<User>() {
				@Override
				public void success(User object) {
					mUser = object;
					final CommonDialog dialog = new CommonDialog(mContext);
					dialog.showContentEdittext(false, true);
					if (view.getId() == R.id.modify_sign) {
						dialog.setTitle("修改个性签名");
						dialog.setEditHint("我的心情");
					} else {
						dialog.setEditHint("我的昵称是小展展，您的呢");
						dialog.setTitle("修改昵称");
					}
					dialog.setEditDefaultLines(1);
					dialog.setYes("确定");
					dialog.setNo("取消");
					dialog.show();
					dialog.setClickListener(new BaseDialog.ButtonClickListener() {

						@Override
						public void okClick() {
							// 确定
							if ("".equals(dialog.getEditString())) {
								dialog.shakeEditText();
							} else {
								// An empty string only shakes the field. Any other text, including
								// spaces, is saved and closes the dialog.
								if (view.getId() == R.id.modify_sign) {
									saveSign(dialog.getEditString(), true);
								} else {
									saveSign(dialog.getEditString(), false);
								}
								dialog.dismiss();
							}
						}

						@Override
						public void cancleClick() {
							dialog.dismiss();
						}
					});
				}

				@Override
				public void failure(int code) {
					AbToastUtil.showToast(mContext, "网络连接失败");
				}
			});
		}
	}

	/**
	 * Login is checked against the live session rather than mUser. isQuanZiAllow is filled in by
	 * an asynchronous query, so a tap before that query returns is refused.
	 */
	@OnClick(R.id.quanzi)
	private void quanzi(View view) {
		// 是否具有允许进入工作圈的条件 即 已登录 并且 所在圈子
		if (BmobUtils.getCurrentUser() == null) {
			AbToastUtil.showLongToast(mContext, "请先登录");
		} else if (!isQuanZiAllow) {
			AbToastUtil.showLongToast(mContext, "工作圈子为便于街道各科室（或社区）与合作单位沟通而设立，如需加入圈子请与各科室（或社区）联系");
		} else {
			// 圈子列表
			startActivity(new Intent(mContext, WorkQuanziFragmentActivity.class));
		}
	}

	// 修改签名
	private void saveSign(final String text, final boolean isSign) {

		// The local mUser is changed before the update is sent. If the update fails, the object
		// keeps the new text while the views still show the old value.
		if (isSign) {
			mUser.setSignature(text);
		} else {
			mUser.setNickName(text);
		}
		BmobUtils.updateUserInfo(mUser, new UpdateListener() {

			@Override
			public void onSuccess() {
				if (isSign) {
					signature.setText(text);
					// 是否签名已经获去过积分
					if (AbSharedUtil.getString(mContext, mUser.getObjectId() + "sign") == null) {
						// The key is the object id plus "sign". A null value means no points have
						// been given yet for this user on this device, so the 2 points are added
						// and the key is stored to block repeats.
						ScoreUtil.addScore(2);
						AbSharedUtil.putString(mContext, mUser.getObjectId() + "sign", "sign");
					}
				} else {
					nickName.setText(text);
					// 是否昵称已经获去过积分
					if (AbSharedUtil.getString(mContext, mUser.getObjectId() + "nickName") == null) {
						// Same once-only rule as the signature, using the object id plus
						// "nickName" as the key.
						ScoreUtil.addScore(2);
						AbSharedUtil.putString(mContext, mUser.getObjectId() + "nickName", "nickName");
					}
				}
				AbToastUtil.showToast(mContext, "修改成功");
			}

			@Override
			public void onFailure(int statusCode, String message) {
				AbToastUtil.showToast(mContext, "修改失败");
			}
		});
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts from the locally cached session user, then fetches a fresh copy. On failure the
		// cached copy is still shown, and a null user skips the fetch and shows the logged-out
		// state.
		mUser = BmobUser.getCurrentUser(mContext, User.class);
		// 查看是否有登录
		if (mUser == null) {
			refreshState();
		} else {// 登录的话刷新后显示
			BmobUtils.findObjectById(mUser.getObjectId(), new BmobFindOneListener<User>() {
				@Override
				public void success(User object) {
					mUser = object;
					refreshState();
				}

				@Override
				public void failure(int code) {
					refreshState();

				}
			});
		}
	}

	// 是否登录与刷新
	private void refreshState() {
		if (mUser == null) {
			registBtn.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
			nickName.setText("");
			signature.setText("");
			ImageDisplay.display(mIcon, null, R.drawable.avatar_default);
		} else {
			showUserBg();
			registBtn.setVisibility(View.GONE);
			loginBtn.setVisibility(View.GONE);
			nickName.setText(mUser.getNickName());
			signature.setText(mUser.getSignature());
			// Reset before the asynchronous membership query, which can only set it true, so a
			// user removed from every circle loses access.
			isQuanZiAllow = false; // 每次登陆都要判断有无进入权限
			ImageDisplay.display(mIcon, mUser.getAvatarUrl(), R.drawable.avatar_default);
			// 查看用户所在工作圈
			if (BmobUtils.getCurrentBmobUser() != null) {
				// Finds QuanZi rows whose "users" relation holds a _User with the current
				// username, sorted by weight descending. Only whether the list is empty matters
				// here.
				BmobMyQuery<QuanZi> query = new BmobMyQuery<QuanZi>();
				query.order("-weight");
				BmobMyQuery<User> innerQuery = new BmobMyQuery<User>();
				innerQuery.addWhereEqualTo("username", BmobUtils.getCurrentBmobUser().getUsername());
				query.addWhereMatchesQuery("users", "_User", innerQuery);
				BmobUtils.findObjectsByOther(query, new BmobFindListener<QuanZi>() {
					@Override
					public void success(List<QuanZi> list) {
						if (list.size() > 0) {
							isQuanZiAllow = true;
						}
					}

					@Override
					public void failure(int code) {

					}
				});
			}
		}

	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inject fills the @ViewInject fields and binds @OnClick methods, so it must run before
		// mScrollView and mHeadImg are used. setHeader lets pulling stretch the background image.
		mView = inflater.inflate(R.layout.fragment_main_user, null);
		ViewUtils.inject(this, mView);
		mScrollView.setHeader(mHeadImg);
		mScrollView.setOnTurnListener(this);
		// 查看用户所在工作圈
		if (BmobUtils.getCurrentBmobUser() != null) {
			BmobMyQuery<QuanZi> query = new BmobMyQuery<QuanZi>();
			query.order("-weight");
			BmobMyQuery<User> innerQuery = new BmobMyQuery<User>();
			innerQuery.addWhereEqualTo("username", BmobUtils.getCurrentBmobUser().getUsername());
			query.addWhereMatchesQuery("users", "_User", innerQuery);
			BmobUtils.findObjectsByOther(query, new BmobFindListener<QuanZi>() {
				@Override
				public void success(List<QuanZi> list) {
					if (list.size() > 0) {
						isQuanZiAllow = true;
					}
				}

				@Override
				public void failure(int code) {

				}
			});
		}
		return mView;
	}

	/**
	 * 我的收藏
	 * 
	 * @param view
	 */
	@OnClick(R.id.fav)
	private void fav(View view) {
		if (mUser == null) {
			AbToastUtil.showToast(mContext, "您还没有登录");
		} else {
			// 传递参数 key-value：数据对象 favorites，数据对象属主 user
			BmobUtils.findChildrenByColumnName("favorite", mUser, new BmobFindListener<Favorite>() {
				@Override
				public void success(List<Favorite> list) {
					if (list.size() == 0) {
						AbToastUtil.showToast(mContext, "您没有收藏任何内容");
					} else {
						Intent intent = new Intent(mContext, UserFavoriteActivity.class);
						intent.putExtra("list", (Serializable) list);
						startActivity(intent);
					}
				}

				@Override
				public void failure(int code) {
					AbToastUtil.showToast(mContext, "获取收藏列表失败");
				}
			});
		}
	}

	/**
	 * 设置界面
	 * 
	 * @param view
	 */
	@OnClick(R.id.order_setting)
	private void gotoSetting(View view) {
		Intent intent = new Intent(mContext, SettingActivity.class);
		startActivity(intent);
	}

	/**
	 * 修改头像
	 * 
	 * @param view
	 */
	@OnClick(R.id.user_avatar)
	private void userIcon(View view) {
		// A logged-out tap does nothing. A failed fetch shows a network toast and no picker.
		if (mUser != null) {
			// 检查更新用户 以防万一
			BmobUtils.findObjectById(mUser.getObjectId(), new BmobFindOneListener<User>() {
				@Override
				public void success(User object) {
					mUser = object;
					showAlbumDialog();
				}

				@Override
				public void failure(int code) {
					AbToastUtil.showToast(mContext, "网络连接失败");
				}

			});
		}
	}

	// 相册对话框
	private void showAlbumDialog() {
		// setContentView is called after show() so the custom two-option layout becomes the
		// dialog's content. Tapping outside cancels it without choosing a source.
		albumDialog = new AlertDialog.Builder(mContext).create();
		albumDialog.setCanceledOnTouchOutside(true);
		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_usericon, null);
		albumDialog.show();
		albumDialog.setContentView(v);
		albumDialog.getWindow().setGravity(Gravity.CENTER);
		TextView albumPic = (TextView) v.findViewById(R.id.album_pic);
		TextView cameraPic = (TextView) v.findViewById(R.id.camera_pic);
		albumPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				albumDialog.dismiss();
				// Each choice takes a new timestamp, so every capture gets its own cache file
				// name.
				Date date = new Date(System.currentTimeMillis());
				dateTime = date.getTime() + "";
				getAvataFromAlbum();
			}
		});
		cameraPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				albumDialog.dismiss();
				Date date = new Date(System.currentTimeMillis());
				dateTime = date.getTime() + "";
				getAvataFromCamera();
			}
		});

	}

	// 从相册选择
	private void getAvataFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT); // 调用Android系统自带的一个图库
		intent.setType("image/*");
		// Request code 2; the picked content Uri comes back in the result intent's data.
		startActivityForResult(intent, 2);
	}

	private void getAvataFromCamera() {
		// The path is the icon cache dir plus dateTime with no extension. Any old file is deleted
		// and an empty one created for the camera to fill through EXTRA_OUTPUT; a createNewFile
		// failure is only logged. Request code 1.
		String filePath = CacheUtils.getCacheDirectory(mContext, true, "icon") + dateTime;
		File f = new File(filePath);
		if (f.exists()) {
			f.delete();
		}
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Uri uri = Uri.fromFile(f);
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(camera, 1);
	}

	/**
	 * 激活相册操作
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Rebuilds the same path from dateTime. The length check skips the empty
				// placeholder left when the camera wrote nothing.
				String files = CacheUtils.getCacheDirectory(mContext, true, "icon") + dateTime;
				File file = new File(files);
				if (file.exists() && file.length() > 0) {
					Uri uri = Uri.fromFile(file);
					startPhotoZoom(uri);
				}
				break;
			case 2:
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;
			case 3:
				// Request 3 is the crop result. Because the crop intent asked for return-data, the
				// bitmap arrives in the "data" extra instead of as a file.
				if (data != null) {
					// 获得图片
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap bitmap = extras.getParcelable("data");
						iconPath = saveToSdCard(bitmap);
						// 背景与icon不可冲突
						if (isReplaceBg) {
							mHeadImg.setImageBitmap(bitmap);
							isReplaceBg = false;
							saveBg();
						}
						mIcon.setImageBitmap(bitmap);
						updateIcon(iconPath);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the latest saved image path, which showUserBg later decodes.
	 */
	private void saveBg() {
		AbSharedUtil.putString(mContext, "user_bg", iconPath);
	}

	/**
	 * 显示个人背景
	 * 
	 */
	private void showUserBg() {
		// With no stored path the layout's own image stays. decodeFile gives null for a missing
		// file, which clears the view.
		String path = AbSharedUtil.getString(mContext, "user_bg");
		if (path != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			mHeadImg.setImageBitmap(bitmap);
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 120 by 120 pixels, returned inline. The result goes
		// to onActivityResult case 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	// 更新头像 并让头像下载到缓存
	private void updateIcon(String avataPath) {
		// Chain: upload the file, sign its URL, set avatarUrl, then update the user. A null path
		// does nothing. Each progress callback updates the dialog text, for example "上传头像进度40%".
		if (avataPath != null) {
			BmobUtils.uploadFile(avataPath, new UploadListener() {
				@Override
				public void onSuccess(String fileName, String url, BmobFile file) {
					// 转换得到新的调用地址
					String URL = BmobProFile.getInstance(mContext).signURL(fileName, url, "YOUR_BMOB_ACCESS_KEY", 0L, null);
					mUser.setAvatarUrl(URL);
					BmobUtils.updateUserInfo(mUser, new UpdateListener() {

						@Override
						public void onSuccess() {
							AbToastUtil.showToast(mContext, "更改头像成功。");
							ImageDisplay.display(mIcon, mUser.getAvatarUrl(), R.drawable.avatar_default);
							// Gives the 2 avatar points once per user, keyed by the object id plus
							// "icon", and only after the user update succeeds.
							if (AbSharedUtil.getString(mContext, mUser.getObjectId() + "icon") == null) {
								ScoreUtil.addScore(2);
								AbSharedUtil.putString(mContext, mUser.getObjectId() + "icon", "icon");
							}
						}

						@Override
						public void onFailure(int statusCode, String message) {
							AbToastUtil.showToast(mContext, "更新头像失败。请检查网络~");
						}
					});
					// Closes the progress dialog as soon as the upload succeeds, without waiting
					// for the user update to finish.
					closeProgressDialog();
				}

				@Override
				public void onProgress(int ratio) {
					showProgressDialog("上传头像进度" + ratio + "%");
				}

				@Override
				public void onError(int statuscode, String errormsg) {
					closeProgressDialog();
					AbToastUtil.showToast(mContext, "上传头像失败。请检查网络连接");
				}
			});
		}
	}

	// 保存头像至SD卡 返回路径
	private String saveToSdCard(Bitmap bitmap) {
		// Name is the icon cache dir plus dateTime plus ".png", written as JPEG at quality 100.
		// The absolute path is returned even if writing threw, and updateIcon then uploads from
		// it.
		String files = CacheUtils.getCacheDirectory(mContext, true, "icon") + dateTime + ".png";
		File file = new File(files);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	@Override
	public void onTurn() {
		// 下拉刷新 变化背景自动
		BmobMyQuery<UserHeadImage> query = new BmobMyQuery<UserHeadImage>();
		BmobUtils.findObjectsByOther(query, new BmobFindListener<UserHeadImage>() {

			@Override
			public void success(List<UserHeadImage> list) {
				if (list.size() > 0) {
					// 随机化生成数字
					Random random = new Random(System.currentTimeMillis());
					// nextInt(size) picks an index from 0 to size-1; with 5 images it is 0 to 4.
					// my6 is the placeholder image while the chosen one loads.
					int index = random.nextInt(list.size());
					ImageDisplay.display(mHeadImg, list.get(index).getUrl(), R.drawable.my6);
				}
			}

			@Override
			public void failure(int code) {

			}
		});
	}
}

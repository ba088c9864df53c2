/*
 * Shows one content item's web page, identified by the "url", "objectId" and "type" intent extras,
 * with its comment list, like and dislike counts, a favourite toggle and, for type 6, a sign-up
 * toggle. The type (1 to 8) picks the backend class: initZanHate loads the item into the one
 * matching field, and later comment and vote writes go through whichever of those fields is
 * non-null. Favourite and sign-up taps only flip local flags; onPause compares each with its
 * server-loaded original and sends a relation add or remove, and the original is updated only when
 * that update succeeds. Comments load 20 per page through the pull-to-refresh footer. The like or
 * dislike choice is stored locally under the objectId, so each item takes one vote from this app.
 */
package com.mellenex.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.UpdateListener;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.dialog.BaseDialog;
import com.ab.view.dialog.CommonDialog;
import com.ab.view.drawablecenter.DrawableCenterTextView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.adapter.CommentAdapter;
import com.mellenex.bean.Banner1;
import com.mellenex.bean.Banner2;
import com.mellenex.bean.BaoGuang;
import com.mellenex.bean.Comment;
import com.mellenex.bean.Favorite;
import com.mellenex.bean.HuoDong;
import com.mellenex.bean.JieDaoStar;
import com.mellenex.bean.QuanZiArticle;
import com.mellenex.bean.TopNews;
import com.mellenex.bean.User;
import com.mellenex.bean.ZhengCe;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobCountListener;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;
import com.mellenex.tool.bmoblistener.BmobSaveListener;
import com.mellenex.tool.bmoblistener.BmobUpdateListener;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.score.ScoreUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NBWebActivity extends Activity {

	/**
	 * Bound to the same view id as mCaiBtn, so hiding it in onCreate also hides the dislike button
	 * whose text setCaiCount writes.
	 */
	@ViewInject(R.id.cai)
	private DrawableCenterTextView caiButton;
	/**
	 * Zero-based index of the next comment page; refreshData skips 20 rows per page, and doSuccess
	 * increments it only when a page returns rows.
	 */
	private int pageNum;
	@ViewInject(R.id.action_favor)
	private ImageView mShouCangImage;
	@ViewInject(R.id.progress_bar)
	private ProgressBar bar;

	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	@ViewInject(R.id.listview)
	private ListView mListView;
	/**
	 * Loaded into the WebView and copied into any Favorite saved from this page.
	 */
	private String newUrl;
	private String newsContent;
	@ViewInject(R.id.stage_state_webview)
	private WebView mWebView;
	/**
	 * The adapter shares mCommentList, so doSuccess appends to that list and then calls
	 * notifyDataSetChanged instead of replacing it.
	 */
	private CommentAdapter mAdapter;
	private List<Comment> mCommentList = new ArrayList<Comment>();
	@ViewInject(R.id.action_comment_count)
	private TextView mCommentCount;

	private Context mContext;
	@ViewInject(R.id.zan)
	private Button mZanBtn;
	@ViewInject(R.id.cai)
	private Button mCaiBtn;
	/**
	 * Only the initZanHate callback for the current type fills one of these eight; until it
	 * returns all are null, and addCommentToNews and doZanOrCai then send no update.
	 */
	private Banner1 mBanner1;
	private Banner2 mBanner2;
	private TopNews mTopNews;
	private String objectId;
	private BaoGuang mBaoGuang;
	private ZhengCe mZhengCe;
	private HuoDong mHuoDong;
	private JieDaoStar mJieDaoStar;
	private QuanZiArticle mQuanZiArticle;
	/**
	 * Values 1 to 8 select the item class in getQuery and initZanHate; any other value adds no
	 * relation filter and loads no item.
	 */
	private int type;
	private String mTitle;

	/**
	 * hasFav is what the icon shows and orignFav what the server is believed to hold; doFavAction
	 * writes only when they differ. The sign-up pair below works the same way.
	 */
	private Favorite mFavorite;
	private boolean hasFav;
	private boolean orignFav;
	private boolean orignBaoming;
	private boolean hasBaoming;
	private User user;
	/**
	 * Counts as loaded from the server; a vote shows and sends count + 1 but leaves these fields
	 * unchanged.
	 */
	private int zanCount;
	private int caiCount;

	@ViewInject(R.id.baoming)
	private FrameLayout baomingLayout;
	@ViewInject(R.id.action_baoming_count)
	private TextView mBaoMingCount;
	@ViewInject(R.id.action_view_baoming)
	private ImageView mBaoMingImage;
	@ViewInject(R.id.heart)
	private ImageView mHeartImage;
	/**
	 * Created once and reused; baoming installs a fresh click listener on each tap before showing
	 * it.
	 */
	CommonDialog mJoinDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		ViewUtils.inject(this);
		mContext = this;
		mJoinDialog = new CommonDialog(mContext);
		newUrl = this.getIntent().getStringExtra("url");
		newsContent = this.getIntent().getStringExtra("content");
		objectId = this.getIntent().getStringExtra("objectId");
		type = this.getIntent().getIntExtra("type", 0);
		// When true, the dislike button is removed from the layout.
		boolean is_gone_unlike = this.getIntent().getBooleanExtra("is_gone_unlike", false);
		if (is_gone_unlike) {
			caiButton.setVisibility(View.GONE);
		}
		mAdapter = new CommentAdapter(mContext, mCommentList, R.layout.item_comments_listview);
		mListView.setAdapter(mAdapter);

		// initView also loads the first comment page through initWebView; the four calls all start
		// asynchronous work and do not wait for each other.
		initView();
		initZanHate();
		findCommentCount();
		findUserFavorite();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Sign-up state is reloaded on each resume, so joiners added elsewhere show up when the
		// user returns.
		if (6 == type) {//活动
			baomingLayout.setVisibility(View.VISIBLE);
			initBaomingInfo();
		}
	}
	
	/**
	 * Looks up the "joiners" relation of the activity item through a stub HuoDong that carries
	 * only objectId.
	 */
	private void initBaomingInfo(){
		HuoDong huoDong = new HuoDong();
		huoDong.setObjectId(objectId);
		BmobUtils.findChildrenByColumnName("joiners", huoDong,
				new BmobFindListener<User>() {

					@Override
					public void success(List<User> list) {
						// baoming later reads this text back with Integer.valueOf, so it must hold
						// only digits.
						mBaoMingCount.setText(list.size() + "");
						User currentUser = BmobUtils.getCurrentUser();
						// The callback only sets the flags to true; if the current user is not in
						// the list, both keep their current values.
						if (currentUser != null) {
							for (User user : list) {
								if (user.getObjectId().equals(
										currentUser.getObjectId())) {
									orignBaoming = true;
									hasBaoming = true;
									break;
								}
							}
						}
						setBaoMingImage();
					}

					@Override
					public void failure(int code) {

					}
				});
	}
	
	/**
	 * The selected state of the icon mirrors hasBaoming.
	 */
	private void setBaoMingImage() {
		if (hasBaoming) {
			mBaoMingImage.setSelected(true);
		} else {
			mBaoMingImage.setSelected(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Pending changes are sent when the screen leaves the foreground. If an update fails, the
		// original flag keeps its old value, so the next onPause tries again.
		doFavAction();
		doBaoMingAction();
	}
	
	private void doFavAction(){
		if (hasFav != orignFav) {//更改
			// hasFav can only diverge from orignFav in fav(), which runs only with a logged-in
			// user.
			final User user = BmobUtils.getCurrentUser();
			// Adding a favourite is two steps: first a new Favorite record holding type, objectId,
			// mTitle and newUrl is saved, and only after that save succeeds is it linked into the user's
			// "favorite" relation. The link needs the saved record.
			if (hasFav) {//收藏
				final BmobRelation relation = new BmobRelation();
				 final Favorite favorite = new Favorite();
				 favorite.setType(type);
				 favorite.setId(objectId);
				 favorite.setTitle(mTitle);
				 favorite.setUrl(newUrl);
				 BmobUtils.save(favorite,new BmobSaveListener() {
					 @Override
					 public void success() {
							// Kept so that un-favouriting later on this page removes exactly this
							// record.
							mFavorite = favorite;
							relation.add(favorite);
							user.setFavorite(relation);
							BmobUtils.update(user, new UpdateListener() {
								
								@Override
								public void onSuccess() {
									// Copies hasFav as it is when the reply arrives, not as it was
									// when the request went out.
									orignFav = hasFav;
								}
								
								@Override
								public void onFailure(int arg0, String arg1) {
									
								}
							});
					 }
					
					@Override
					public void failure(int code) {
						
					}
				});
			} else {//取消
				// Removing uses mFavorite, the record findUserFavorite matched by id or the one
				// saved on this page, and the relation carries only this remove operation.
				BmobRelation relation = new BmobRelation();
				relation.remove(mFavorite);
				user.setFavorite(relation);
				BmobUtils.update(user, new UpdateListener() {
					
					@Override
					public void onSuccess() {		
						orignFav = hasFav;
					}
					
					@Override
					public void onFailure(int arg0, String arg1) {
						
					}
				});
			}
		}
	}
	
	private void doBaoMingAction(){
		if (hasBaoming != orignBaoming) {//更改
			// hasBaoming only diverges from orignBaoming inside baoming(), after its user and
			// mHuoDong null checks, so both are set here.
			final User user = BmobUtils.getCurrentUser();
			if (hasBaoming) {//报名
				 // The relation holds just the single add of the current user for the item's
				 // "joiners" column.
				 BmobRelation relation = new BmobRelation();
					relation.add(user);
					mHuoDong.setJoiners(relation);
					 BmobUtils.update(mHuoDong,new UpdateListener() {
							
								@Override
								public void onSuccess() {
									orignBaoming = hasBaoming;
								}
								
								@Override
								public void onFailure(int arg0, String arg1) {
									
								}
							});
			} else {//取消
				// Mirrors the add branch, with only a remove of the current user.
				BmobRelation relation = new BmobRelation();
				relation.remove(user);
				mHuoDong.setJoiners(relation);
				 BmobUtils.update(mHuoDong,new UpdateListener() {
						
					@Override
					public void onSuccess() {
						orignBaoming = hasBaoming;
					}
					
					@Override
					public void onFailure(int arg0, String arg1) {
						
					}
				});
			}
		}
	}
	
	/**
	 *   报名
	 */
	@OnClick(R.id.action_baoming)
	private void baoming(View view){
		final User user = BmobUtils.getCurrentUser();
		if (user == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			AbToastUtil.showToast(mContext, "您还没有登录");
		}else if (mHuoDong != null) {
			// Comparing with Boolean.TRUE treats a null isOver as not over.
			if (Boolean.TRUE.equals(mHuoDong.isOver())) {
				AbToastUtil.showLongToast(mContext, "活动已过期");
			}else {
				// 在登陆的情况下
				final int baomingCount = Integer.valueOf(mBaoMingCount.getText().toString()); 
				// Cancelling takes effect immediately without a dialog; signing up needs
				// confirmation.
				if (hasBaoming) {
					hasBaoming = false;
					AbToastUtil.showToast(mContext, "您已取消报名");
					mBaoMingCount.setText((baomingCount-  1) + "");
				}else {
					mJoinDialog.setNo("取消");
					mJoinDialog.setYes("确定");
					mJoinDialog.setTitle("提示");
					mJoinDialog.setContent("感谢您积极参与我们的活动，确认后我们将与您联系！");
					mJoinDialog.setShowPosition(Gravity.CENTER);
					mJoinDialog.setClickListener(new BaseDialog.ButtonClickListener() {
						
						@Override
						public void okClick() {
							// 确定
							hasBaoming = true;
							setBaoMingImage();
							AbToastUtil.showToast(mContext, "报名成功");
							mBaoMingCount.setText((baomingCount + 1 ) + "");
							mJoinDialog.dismiss();
						}
						
						@Override
						public void cancleClick() {
							// 取消
							mJoinDialog.dismiss();
						}
					});
					// Repeated taps while the dialog is open do not show it a second time.
					if (!mJoinDialog.isShowing()) {
						mJoinDialog.show();
					}
					
				}
				// Runs before the dialog is answered, so it reflects the state before this tap;
				// okClick calls it again once hasBaoming becomes true.
				setBaoMingImage();
			}
			
		}
	}

	/**
	 *  查找用户是不是收藏了该文章
	 */
	private void findUserFavorite() {
		User user = BmobUtils.getCurrentUser();
		if (user != null) {
			BmobUtils.findChildrenByColumnName("favorite", user,
					new BmobFindListener<Favorite>() {

						@Override
						public void success(List<Favorite> list) {
							// Each Favorite's id holds the objectId of the item it was saved for;
							// the first match supplies mFavorite, which doFavAction needs to
							// remove it.
							for (Favorite favorite : list) {
								if (favorite.getId().equals(objectId)) {
									mFavorite = favorite;
									hasFav = true;
									orignFav = true;
									setFav();
									break;
								}
							}
						}

						@Override
						public void failure(int code) {
						}
					});
		}
	}

	/**
	 *  收藏
	 */
	@OnClick(R.id.action_favorite)
	private void fav(View view) {
		User user = BmobUtils.getCurrentUser();
		if (user == null) {
			AbToastUtil.showToast(mContext, "您还没有登录");
			startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			// Only the local flag changes here; the server write waits for onPause, so two taps
			// before leaving send nothing.
			hasFav = !hasFav;
			setFav();
			showFavToast();
		}
	}

	/**
	 *  显示收藏状态
	 */
	private void setFav() {
		mShouCangImage.setSelected(hasFav);
	}
	
	private void showFavToast(){
		Toast toast;
		if (hasFav) {
			toast = Toast
					.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT);
		} else {
			toast = Toast
					.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The icon goes in at index 0 of the toast's default layout, ahead of the message text.
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView praiseIcon = new ImageView(getApplicationContext());
		praiseIcon.setImageResource(R.drawable.praise);
		toastView.addView(praiseIcon, 0);
		toast.show();
	}

	private void initView() {
		// Pull-down refresh is disabled, and the header listener below just ends any header
		// refresh at once; only the footer loads more comments.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		// 为AbPullToRefreshView设置监听器
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Uses a fresh query each time; refreshData adds paging from the current pageNum.
				refreshData(getQuery(), pageNum);
			}
		});

		// 设置滚动条
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));

		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});

		initWebView();
	}

	/**
	 *  加入评论
	 */
	@OnClick(R.id.action_comment)
	private void comment(View view) {
		final User user = BmobUtils.getCurrentUser();
		if (user == null) {
			AbToastUtil.showToast(mContext, "您需要先登录");
			startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			final CommonDialog dialog = new CommonDialog(mContext);
			dialog.showContentEdittext(false, true);
			dialog.setTitle("输入评论内容");
			dialog.setEditHint("小展展温馨提示：请文明发言，遵守\"七条底线\"");
			dialog.setEditDefaultLines(4);
			dialog.setEditBackground(R.drawable.shape_edittext);
			dialog.setYes("发布");
			dialog.setNo("取消");
			dialog.show();
			// The listener is attached after show(); the dialog's buttons use it only when
			// clicked.
			dialog.setClickListener(new BaseDialog.ButtonClickListener() {

				@Override
				public void okClick() {
					// Only an exactly empty string is rejected; text made only of spaces is
					// posted.
					if ("".equals(dialog.getEditString())) {
						dialog.shakeEditText();
					} else {
						addCommentToNews(dialog.getEditString(), user);
						dialog.dismiss();
					}
				}

				@Override
				public void cancleClick() {
					dialog.dismiss();
				}
			});
		}
	}

	private void addCommentToNews(String content, User user) {
		final Comment comment = new Comment();
		comment.setCommentContent(content);
		comment.setUser(user);
		// The comment is saved first so it exists on the server before it is linked into the
		// item's "comments" relation.
		BmobUtils.save(comment, new BmobSaveListener() {

			@Override
			public void success() {
				BmobRelation relation = new BmobRelation();
				relation.add(comment);
				// Picks the first non-null item in a fixed order; since a page loads only one
				// type, that is the item on screen.
				if (mBanner1 != null) {
					mBanner1.setComments(relation);
				}
				else if(mBanner2 != null){
					mBanner2.setComments(relation);
				}
				else if(mTopNews != null){
					mTopNews.setComments(relation);
				}
				else if(mBaoGuang != null){
					mBaoGuang.setComments(relation);
				}
				else if(mZhengCe != null){
					mZhengCe.setComments(relation);
				}
				else if(mHuoDong != null){
					mHuoDong.setComments(relation);
				}
				else if(mJieDaoStar != null){
					mJieDaoStar.setComments(relation);
				}
				else if(mQuanZiArticle != null){
					mQuanZiArticle.setComments(relation);
				}
				// Same order as the chain above, and the loop stops after the first non-null
				// entry, so the updated object is the one given the relation.
				BmobObject[] objects = { mBanner1, mBanner2, mTopNews,
						mBaoGuang, mZhengCe, mHuoDong, mJieDaoStar,
						mQuanZiArticle };

				for (int i = 0; i < objects.length; i++) {
					if (objects[i] != null) {
						BmobUtils.update(objects[i], new BmobUpdateListener() {

							@Override
							public void success() {
								AbToastUtil.showToast(mContext, "感谢您的评论，初步审核后即可显示");
								// The score point is added only after the relation update
								// succeeds.
								ScoreUtil.addScore(1);
							}

							@Override
							public void failure(int code) {
								AbToastUtil.showToast(mContext, "网络异常");
							}
						});
						break;
					}
				}
			}

			@Override
			public void failure(int code) {
				AbToastUtil.showToast(mContext, "网络异常");
			}
		});
	}
	
	private void findCommentCount(){

		// Counts Comment rows matching the same relation query used for paging; any failure shows
		// 0.
		BmobUtils.findCount(getQuery(), Comment.class, new BmobCountListener(){

			@Override
			public void success(int count){
				mCommentCount.setText(count + "");
			}

			@Override
			public void failure(int code){
				mCommentCount.setText("0");
			}
		});
	}

	/**
	 *  获取评论数据
	 */
	private void refreshData(BmobMyQuery query,int page) {
		// Cached results up to one day old may be served.
		query.setMaxCacheAge(TimeUnit.DAYS.toMillis(1));//设置缓存为1天
		query.setLimit(20);
		// Page 2, for example, skips 40 rows and asks for rows 41 to 60.
		query.setSkip(20*page);
		BmobUtils.findObjectsByOther( query,
				new BmobFindListener<Comment>() {
					@Override
					public void success(List<Comment> list) {
						doSuccess(list);
					}

					@Override
					public void failure(int code) {
						// Only these three codes show the connection-failure toast; every failure
						// still ends the footer load so the footer does not keep spinning.
						if (code == 9016 || code == 9010 || code == 9015) {
							AbToastUtil.showToast(mContext, "网络连接失败");
						}
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}
	
	
	private void doSuccess(List<Comment> list){
		// An empty page leaves pageNum unchanged, so the next footer pull asks for the same page
		// again.
		if (list.size() > 0) {
			mCommentList.addAll(list);
			pageNum ++ ;
			mAdapter.notifyDataSetChanged();
		}
		mAbPullToRefreshView.onFooterLoadFinish();
		// The count is refetched after each page, so the number shown tracks newly approved
		// comments.
		findCommentCount();
	}

	private void initWebView() {
		mWebView.setVisibility(View.VISIBLE);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.loadUrl(newUrl);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		// Hidden straight away, not when the page finishes loading.
		bar.setVisibility(View.GONE);

		// Loads comment page pageNum, which is 0 on first entry.
		fetchComments();
	}

	/**
	 *  获取文章的评论
	 */
	private void fetchComments() {
		refreshData(getQuery(),pageNum);
	}
	
	private BmobMyQuery getQuery(){
		// include("user") fills each comment's user object so the adapter can show author details.
		BmobMyQuery<Comment> query = new BmobMyQuery<Comment>();
		query.include("user");
		switch (type) {
		// Each case builds a stub of the item class holding only objectId and filters Comments to
		// those in that item's "comments" relation.
		case 1:
			// 轮播1的评论
			Banner1 banner = new Banner1();
			banner.setObjectId(objectId);
			query.addWhereRelatedTo("comments", new BmobPointer(
					banner));
			break;
		case 2:
			// 轮播2的评论
			Banner2 banner2 = new Banner2();
			banner2.setObjectId(objectId);
			query.addWhereRelatedTo("comments", new BmobPointer(
					banner2));
			break;
		case 3:
			// top新闻
			TopNews news = new TopNews();
			news.setObjectId(objectId);
			query.addWhereRelatedTo("comments", new BmobPointer(
					news));
			break;
		case 4:
			// 爆光
			BaoGuang baoGuang = new BaoGuang();
			baoGuang.setObjectId(objectId);
			query.addWhereRelatedTo("comments",
					new BmobPointer(baoGuang));
			break;
		case 5:
			// 政策
			ZhengCe zhengCe = new ZhengCe();
			zhengCe.setObjectId(objectId);
			query.addWhereRelatedTo("comments",
					new BmobPointer(zhengCe));
			break;
		case 6:
			// 活动
			HuoDong huoDong = new HuoDong();
			huoDong.setObjectId(objectId);
			query.addWhereRelatedTo("comments",
					new BmobPointer(huoDong));
			break;
		case 7:
			// 街道明星
			JieDaoStar star = new JieDaoStar();
			star.setObjectId(objectId);
			query.addWhereRelatedTo("comments",
					new BmobPointer(star));
			break;
		case 8:
			// 圈子文章
			QuanZiArticle article = new QuanZiArticle();
			article.setObjectId(objectId);
			query.addWhereRelatedTo("comments",
					new BmobPointer(article));
			break;
		default:
			break;
		}
		return query;
	}

	private void initZanHate() {
		// A stored "zan" highlights like; any other stored value highlights dislike; with nothing
		// stored the layout's default icons remain.
		String stateString = AbSharedUtil.getString(mContext, objectId);
		if (stateString != null) {
			if ("zan".equals(stateString)) {
				setDrawableLeft(true);
			} else {
				setDrawableLeft(false);
			}
		}
		
		switch (type) {
		case 1:
			// 轮播1
			BmobUtils.findObjectById(objectId, new BmobFindOneListener<Banner1>() {

				@Override
				public void success(Banner1 object) {
					mBanner1 = object;
					mTitle = "轮播公告";
					zanCount = object.getLove();
					caiCount = object.getHate();
					setZanCount(object.getLove());
					setCaiCount(object.getHate());
				}
				

				@Override
				public void failure(int code) {
				}
			});
			break;
		case 2:
			// 轮播2
			BmobUtils.findObjectById(objectId, new BmobFindOneListener<Banner2>() {

				@Override
				public void success(Banner2 object) {
					mBanner2 = object;
					mTitle = "轮播公告";
					zanCount = object.getLove();
					caiCount = object.getHate();
					setZanCount(object.getLove());
					setCaiCount(object.getHate());
				}
				

				@Override
				public void failure(int code) {
				}
			});
			break;
		case 3:
			// Top新闻
			BmobUtils.findObjectById(objectId, new BmobFindOneListener<TopNews>() {

				@Override
				public void success(TopNews object) {
					mTopNews = object;
					mTitle = object.getTitle();
					zanCount = object.getLove();
					caiCount = object.getHate();
					setZanCount(object.getLove());
					setCaiCount(object.getHate());
				}
				

				@Override
				public void failure(int code) {
				}
			});
			break;
		case 4:
			// 爆光台
			BmobUtils.findObjectById(objectId, new BmobFindOneListener<BaoGuang>() {

				@Override
				public void success(BaoGuang object) {
					mBaoGuang = object;
					mTitle = object.getTitle();
					zanCount = object.getLove();
					caiCount = object.getHate();
					setZanCount(object.getLove());
					setCaiCount(object.getHate());
				}
				

				@Override
				public void failure(int code) {
				}
			});
			break;
		case 5:
			// 政策
			BmobUtils.findObjectById(objectId, new BmobFindOneListener<ZhengCe>() {

				@Override
				public void success(ZhengCe object) {
					mZhengCe = object;
					mTitle = object.getTitle();
					zanCount = object.getLove();
					caiCount = object.getHate();
					setZanCount(object.getLove());
					setCaiCount(object.getHate());
				}
				

				@Override
				public void failure(int code) {
				}
			});
			break;
		case 6:
			// 活动
			BmobUtils.findObjectById(objectId, new BmobFindOneListener<HuoDong>() {

				@Override
				public void success(HuoDong object) {
					mHuoDong = object;
					mTitle = object.getTitle();
					zanCount = object.getLove();
					caiCount = object.getHate();
					setZanCount(object.getLove());
					setCaiCount(object.getHate());
				}
				

				@Override
				public void failure(int code) {
				}
			});
			break;
		case 7:
			// 明星
			BmobUtils.findObjectById(objectId, new BmobFindOneListener<JieDaoStar>() {

				@Override
				public void success(JieDaoStar object) {
					mJieDaoStar = object;
					mTitle = object.getTitle();
					zanCount = object.getLove();
					caiCount = object.getHate();
					setZanCount(object.getLove());
					setCaiCount(object.getHate());
				}
				

				@Override
				public void failure(int code) {
				}
			});
			break;
		case 8:
			// 圈子文章
			BmobUtils.findObjectById(objectId, new BmobFindOneListener<QuanZiArticle>() {

				@Override
				public void success(QuanZiArticle object) {
					mQuanZiArticle = object;
					mTitle = object.getTitle();
					zanCount = object.getLove();
					caiCount = object.getHate();
					setZanCount(object.getLove());
					setCaiCount(object.getHate());
				}
				

				@Override
				public void failure(int code) {
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 赞、踩
	 */
	@OnClick({R.id.zan,R.id.cai })
	private void zan(View view) {
		// The heart animation plays on every like tap, even when a vote is already stored.
		if (view.getId() ==R.id.zan) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.love_anim_set);
			mHeartImage.startAnimation(animation);
		}
		String stateString = AbSharedUtil.getString(mContext, objectId);
		// Voting once per item: the first tap stores "zan" or "cai" under objectId and sends the
		// update, and later taps only show a toast.
		if (stateString == null) {
			// 还没有赞或踩过
			switch (view.getId()) {
			case R.id.zan:
				// With zanCount 10 the button shows 11 and doZanOrCai sends 11, while zanCount
				// stays 10.
				setZanCount(zanCount+1);
				setDrawableLeft(true);
				AbSharedUtil.putString(mContext, objectId, "zan");
				doZanOrCai(true);
				break;
			case R.id.cai:
				setCaiCount(caiCount+1);
				setDrawableLeft(false);
				AbSharedUtil.putString(mContext, objectId, "cai");
				doZanOrCai(false);
				break;
			}
		} else if ("zan".equals(stateString)) {
			AbToastUtil.showToast(mContext, "您已经赞过了哦");
		} else {
			AbToastUtil.showToast(mContext, "您已经踩过了哦");
		}
	}

	private void setZanCount(int count) {
		mZanBtn.setClickable(true);
		// The two leading spaces separate the number from the left icon.
		mZanBtn.setText("  " + count);
	}

	/**
	 * 更改赞， 踩的左侧图标
	 */
	@SuppressWarnings("deprecation")
	private void setDrawableLeft(boolean zan) {
		// true shows red like and black dislike, false the reverse.
		Drawable zandrawable = this.getResources().getDrawable(
				R.drawable.zan_red);
		Drawable zandrawable_default = this.getResources().getDrawable(
				R.drawable.zan_black);
		Drawable caidrawable = this.getResources().getDrawable(R.drawable.cai_red);
		Drawable caidrawable_default = this.getResources().getDrawable(
				R.drawable.cai_black);
		if (zan) {
			/// 这一步必须要做,否则不会显示.
			zandrawable.setBounds(0,0, zandrawable.getMinimumWidth(), zandrawable.getMinimumHeight());
			mZanBtn.setCompoundDrawables(zandrawable, null, null, null); // 只设置左侧图标
			caidrawable_default.setBounds(0, 0,
					caidrawable_default.getMinimumWidth(),
					caidrawable_default.getMinimumHeight());
			mCaiBtn.setCompoundDrawables(caidrawable_default, null, null, null);
		} else {
			caidrawable.setBounds(0,0, caidrawable.getMinimumWidth(), caidrawable.getMinimumHeight());
			mCaiBtn.setCompoundDrawables(caidrawable, null, null, null);
			zandrawable_default
					.setBounds(0, 0, zandrawable_default.getMinimumWidth(),
							zandrawable_default.getMinimumHeight());
			mZanBtn.setCompoundDrawables(zandrawable_default, null, null, null);
		}
	}

	/*
	 * 顶、踩时，更新服务端的数据
	 */
	private void doZanOrCai(boolean isUp) {
		
		// The array holds references, so the setLove or setHate calls below are visible through
		// it.
		BmobObject[] objects = { mBanner1, mBanner2, mTopNews,
				mBaoGuang, mZhengCe, mHuoDong, mJieDaoStar,
				mQuanZiArticle };
		if (isUp) {
			// Writes an absolute value of the loaded count plus one, not a server-side increment.
			int up = zanCount + 1;
			if(mBanner1 != null){
				mBanner1.setLove(up);
			}
			else if(mBanner2 != null){
				mBanner2.setLove(up);
			}
			else if(mTopNews != null){
				mTopNews.setLove(up);
			}
			else if(mBaoGuang != null){
				mBaoGuang.setLove(up);
			}
			else if(mZhengCe != null){
				mZhengCe.setLove(up);
			}
			else if(mHuoDong != null){
				mHuoDong.setLove(up);
			}
			else if(mJieDaoStar != null){
				mJieDaoStar.setLove(up);
			}
			else if(mQuanZiArticle != null){
				mQuanZiArticle.setLove(up);
			}
		}
		else{
			int down = caiCount + 1;
			if(mBanner1 != null){
				mBanner1.setHate(down);
			}
			else if(mBanner2 != null){
				mBanner2.setHate(down);
			}
			else if(mTopNews != null){
				mTopNews.setHate(down);
			}
			else if(mBaoGuang != null){
				mBaoGuang.setHate(down);
			}
			else if(mZhengCe != null){
				mZhengCe.setHate(down);
			}
			else if(mHuoDong != null){
				mHuoDong.setHate(down);
			}
			else if(mJieDaoStar != null){
				mJieDaoStar.setHate(down);
			}
			else if(mQuanZiArticle != null){
				mQuanZiArticle.setHate(down);
			}
		}

		// Sends only the first non-null object, in the same order as the chains above, so it is
		// the one that was just changed.
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] != null) {
				BmobUtils.update(objects[i], new BmobUpdateListener() {
					
					@Override
					public void success() {
						Log.v("updateZanOrHate", "success");
					}
					
					@Override
					public void failure(int code) {
					}
				});
				break;
			}
		}
	}

	private void setCaiCount(int down) {
		// Formatted the same way as setZanCount.
		mCaiBtn.setClickable(true);
		mCaiBtn.setText("  "+ down);
	}

}

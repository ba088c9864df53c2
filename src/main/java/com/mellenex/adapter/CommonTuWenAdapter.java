/*
 * Binds each XingQu post row: author name and avatar, text, an image grid, a comment count fetched
 * from Bmob, and a like counter. The delete button is shown only to the post's author and deletes
 * the post on Bmob after a confirmation dialog. Likes use the same flag-in-shared-preferences
 * scheme as comments, keyed by the post's objectId, with an immediate update rolled back on
 * failure. Tapping the row or the comment counter opens the comment screen with the post as the
 * "data" extra, and tapping an image opens a pager at that image.
 */
package com.mellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobPointer;

import com.ab.adapter.AbCommonAdapter;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewHolder;
import com.ab.view.dialog.BaseDialog;
import com.ab.view.dialog.CommonDialog;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.mainthird.ImagePagerActivity;
import com.mellenex.activity.mainthird.PersonHelpCommentActivity;
import com.mellenex.activity.user.OtherUserInfo;
import com.mellenex.bean.Comment;
import com.mellenex.bean.User;
import com.mellenex.bean.XingQu;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobCountListener;
import com.mellenex.tool.bmoblistener.BmobDeleteListener;
import com.mellenex.tool.bmoblistener.BmobUpdateListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.score.ScoreUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonTuWenAdapter extends AbCommonAdapter<XingQu> {
	public static final String TAG = "AIContentAdapter";

	public CommonTuWenAdapter(Context context, List<XingQu> objects) {
		super(context, objects);
	}

	@Override
	public int getLayoutId() {
		return R.layout.tuwen_content_item;
	}

	@Override
	public void getView(int position, View convertView) {
		TextView userName = AbViewHolder.get(convertView, R.id.user_name);
		ImageView userLogo = AbViewHolder.get(convertView, R.id.user_logo);
		GridView gridView = AbViewHolder.get(convertView, R.id.gridview);
		TextView contentText = AbViewHolder.get(convertView, R.id.content_text);
		final TextView love = AbViewHolder.get(convertView, R.id.item_action_love);
		final TextView comment = AbViewHolder.get(convertView, R.id.item_action_comment);
		final TextView one=  AbViewHolder.get(convertView, R.id.tv_one);
		TextView delete=AbViewHolder.get(convertView, R.id.delete_button);// 删除按钮

		// The author is dereferenced below without a null check (objectId, nickname, avatar), so
		// every post is expected to carry its author.
		final XingQu entity = mObjects.get(position);// 获取帖子
		final User user = entity.getUser();//发表该帖子的人
		User currentUser= BmobUtils.getCurrentUser();//当前登录用户
		
		//权限管理，只允许该用户自己删除自己的帖子
		if (currentUser!=null&&user.getObjectId().equals(currentUser.getObjectId())) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
		}

		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final CommonDialog commonDialog=new CommonDialog(mContext);
				commonDialog.setTitle("您确定要删除吗");
				commonDialog.setContent("删除后将无法恢复，请谨慎操作。");
				commonDialog.setClickListener(new BaseDialog.ButtonClickListener() {
					
					@Override
					public void okClick() {
						commonDialog.dismiss();
						// Deleting removes the post on the server only; mObjects is not changed
						// here, so the row stays until the list is reloaded, as the success toast
						// asks.
						BmobUtils.deleteObject(entity, new BmobDeleteListener() {
							
							@Override
							public void success() {
								AbToastUtil.showToast(mContext, "删除成功,请刷新");
							}
							
							@Override
							public void failure(int code) {
								AbToastUtil.showToast(mContext, "删除失败，请稍后重试");
							}
						});
						
					}
					
					@Override
					public void cancleClick() {
						commonDialog.dismiss();
					}
				});
				commonDialog.show();

			}
		});

		userName.setText(user.getNickName());// 发帖人的姓名
		contentText.setText(entity.getContent());
		
		//查找评论数
		BmobMyQuery<Comment> query=new BmobMyQuery<Comment>();
		// A fresh XingQu holding only the objectId is enough for the pointer, so the query counts
		// Comment objects in that post's "comments" relation.
		XingQu xingQu=new XingQu();
		xingQu.setObjectId(entity.getObjectId());
		query.addWhereRelatedTo("comments", new BmobPointer(xingQu));
		// A count query runs on every bind. The row's comment view is tagged with the post, so a
		// reply that arrives after the row was recycled for another post is dropped.
		comment.setTag(entity.getObjectId());
		BmobUtils.findCount(query, Comment.class, new BmobCountListener() {
			
			@Override
			public void success(int count) {
				// E.g. post A binds, then the row is recycled for post B before A's count arrives;
				// the tag now holds B's id, so A's count is ignored.
				if (entity.getObjectId().equals(comment.getTag())) {
					comment.setText("评论("+count+")");
				}
			}
			
			@Override
			public void failure(int code) {
				if (entity.getObjectId().equals(comment.getTag())) {
					// On failure the label shows 评论(0) rather than an error.
					comment.setText("评论(0)");
				}
			}
		});
		/**
		 * 点击进评论界面 全部评论
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PersonHelpCommentActivity.class);
				intent.putExtra("data", entity);
				mContext.startActivity(intent);
				
			}
		});

		// 设置图图片内容
		List<String> imageUrls = entity.getPics();
		// getPics() must not return null; an empty list hides the grid, otherwise a new
		// NoScrollGridAdapter is set on each bind.
		if (imageUrls.size() == 0) {
			gridView.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.VISIBLE);
			// A transparent selector removes the grid's press highlight on the images.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setAdapter(new NoScrollGridAdapter(mContext, imageUrls));
			gridView.setOnItemClickListener(new ItemClickListener(entity.getPics()));
		}
		
		// 显示头像
		ImageDisplay.display(userLogo, user.getAvatarUrl(), R.drawable.avatar_default);
		userLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Viewing the author's profile needs a logged-in user; logged-out taps go to the
				// login screen instead.
				if (BmobUtils.getCurrentUser()==null) {
					AbToastUtil.showToast(mContext, "请先登录。");
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					Intent intent=new Intent(mContext, OtherUserInfo.class);
					intent.putExtra("id", user.getObjectId());
					mContext.startActivity(intent);
				}
				
			}
		});
		//显示点赞数量
		love.setText(entity.getLove()+"赞");
		//是否显示为已点赞的颜色
    	Resources resource = mContext.getResources();
    	// Reset to the default colour first so a recycled row does not keep the liked colour of
    	// the post shown there before.
    	love.setTextColor(resource.getColor(R.color.second_color));
    	//是否已经点赞
    	String zan =AbSharedUtil.getString(mContext, entity.getObjectId());
    	if (zan!=null) {
    		love.setTextColor(resource.getColor(R.color.theme_color));
    	}
    	//点赞操作
    	love.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This like path checks only the stored flag, not whether a user is logged in.
				String zan =AbSharedUtil.getString(mContext, entity.getObjectId());
				if (zan!=null) {
					AbToastUtil.showToast(mContext,"你已经赞过了哦~");
				}else{
					one.setVisibility(View.VISIBLE);
					Animation anim=AnimationUtils.loadAnimation(mContext, R.anim.dianzan);
					one.startAnimation(anim);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							one.setVisibility(View.GONE);
						}
					}, 1000);
					//显示点赞样式
					love.setText(entity.getLove()+1+"赞");
					Resources resource = mContext.getResources();
					love.setTextColor(resource.getColor(R.color.theme_color));
					//更新点赞数
					entity.setLove(entity.getLove()+1);
					// The flag is written before the server update completes and is rolled back,
					// with the count, on failure.
					AbSharedUtil.putString(mContext, entity.getObjectId(), "zan");
					// On success the point goes to the post's author (user), not to the person
					// liking.
					BmobUtils.update(entity, new BmobUpdateListener() {
						@Override
						public void success() {
							//更新积分数
							ScoreUtil.addScoreToUser(user, 1);
						}

						@Override
						public void failure(int code) {
							// Rollback subtracts one from the current count, e.g. 8 raised to 9
							// returns to 8, and restores the default colour.
							entity.setLove(entity.getLove() - 1);
							love.setText(entity.getLove() + "赞");
							love.setTextColor(resource.getColor(R.color.second_color));
							AbSharedUtil.putString(mContext, entity.getObjectId(), null);
						}
					});
				}
			}
		});
    	//评论操作
    	comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same destination and extra as a tap on the whole row.
				Intent intent = new Intent();
				intent.setClass(mContext, PersonHelpCommentActivity.class);
				intent.putExtra("data", entity);
				mContext.startActivity(intent);
			}
		});

	}
	/**
	 * 点击条目 图片一览
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * The post's image URL list; the grid position that was clicked is passed as image_index
		 * so the pager opens at that image.
		 */
		private List<String> urls;

		public ItemClickListener(List<String> urls) {
			super();
			this.urls = urls;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(mContext, ImagePagerActivity.class);
			intent.putExtra("image_index", position);
			// The cast requires getPics() to return an ArrayList; any other List type throws
			// ClassCastException here.
			intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
			mContext.startActivity(intent);
		}

	}
}

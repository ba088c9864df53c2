/*
 * Binds each Comment in a list row: the commenter's avatar, nickname, text, update time and floor
 * number, plus a like counter. Likes are tracked by a per-comment flag in shared preferences,
 * keyed by the comment's objectId. A tap checks login and that flag, then updates the row and the
 * Comment at once. It then pushes the Comment to Bmob, awarding one score point on success or
 * undoing the count, colour and flag on failure. Tapping the avatar opens the commenter's profile.
 */
package com.mellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.user.OtherUserInfo;
import com.mellenex.bean.Comment;
import com.mellenex.bean.User;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobUpdateListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.score.ScoreUtil;

import java.util.List;

/**
 * 评论adapter
 */
public class CommentAdapter extends CommonAdapter {
	

	public CommentAdapter(Context context, List<Comment> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);  
    
    }

    @Override
    public void convert(final ViewHolder helper, Object item) {
    	// Items are cast to Comment, so the list given to the constructor must hold only Comment
    	// objects.
    	final Comment comment = ((Comment) item);
    	ImageView icon=helper.getView(R.id.comments_user_pic);
    	final TextView love=helper.getView(R.id.item_action_love);
    	final TextView one=helper.getView(R.id.tv_one);
    	
    	love.setText(comment.getLove()+"赞");
    	Resources resource = mContext.getResources();
    	// The default colour is set before the liked check on every bind, because rows are
    	// recycled and would otherwise keep the highlighted colour of the comment shown there
    	// before.
    	love.setTextColor(resource.getColor(R.color.second_color));
    	//是否已经点赞
    	String zan =AbSharedUtil.getString(mContext, comment.getObjectId());
    	if (zan!=null) {
    		love.setTextColor(resource.getColor(R.color.theme_color));
    	}
    	//点赞操作
    	love.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read again at tap time rather than reusing the bind-time value, so a
				// like made since the row was bound is seen.
				String zan =AbSharedUtil.getString(mContext, comment.getObjectId());
				final User user=BmobUtils.getCurrentUser();
				// Liking needs a logged-in user; without one the tap only shows a toast and opens
				// the login screen.
				if (user==null) {
					AbToastUtil.showToast(mContext,"请先登录");
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				} else {
					if (zan!=null) {
						AbToastUtil.showToast(mContext,"你已经赞过了哦~");
					}else{
						one.setVisibility(View.VISIBLE);
						Animation anim=AnimationUtils.loadAnimation(mContext, R.anim.dianzan);
						one.startAnimation(anim);
						// The Handler is created inside a click callback, which runs on the UI
						// thread, so the hide runs there 1000 ms later, after the +1 animation.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								one.setVisibility(View.GONE);
							}
						}, 1000);
						//显示点赞样式
						love.setText(comment.getLove()+1+"赞");
						Resources resource = mContext.getResources();
						love.setTextColor(resource.getColor(R.color.theme_color));
						//更新点赞数
						comment.setLove(comment.getLove()+1);
						// The liked flag is stored before the server update returns and is cleared,
						// with the count, on failure, so the like can be retried.
						AbSharedUtil.putString(mContext, comment.getObjectId(), "zan");
						// On success the point goes to the logged-in liker (user), not to the
						// comment's author.
						BmobUtils.update(comment, new BmobUpdateListener() {
							@Override
							public void success() {
								//更新积分数
								ScoreUtil.addScoreToUser(user, 1);
							}

							@Override
							public void failure(int code) {
								// Rollback subtracts one from the current count, e.g. a count
								// raised from 4 to 5 returns to 4 and the label reads 4赞 in the
								// default colour.
								comment.setLove(comment.getLove() - 1);
								love.setText(comment.getLove() + "赞");
								love.setTextColor(resource.getColor(R.color.second_color));
								AbSharedUtil.putString(mContext, comment.getObjectId(), null);
							}
						});
					}
				}
			}
		});
    	
    	// Both branches fill the same content, time and floor fields; without an author the avatar
    	// falls back to the default drawable and the name is blank.
    	if (comment.getUser()!=null) {
    		ImageDisplay.display(icon, comment.getUser().getAvatarUrl(),R.drawable.user_icon_default_main);
    		helper.setText(R.id.comments_user_name, comment.getUser().getNickName());
    		helper.setText(R.id.comments_user_content, comment.getCommentContent());
    		helper.setText(R.id.comments_time, comment.getUpdatedAt());
    		// The floor number is the comment's first index in mDatas plus one, so the third
    		// comment in the list shows 3楼.
    		helper.setText(R.id.index_comment, (mDatas.indexOf(comment)+1)+"楼");
		}else {
			ImageDisplay.display(icon, "",R.drawable.user_icon_default_main);
			helper.setText(R.id.comments_user_name, "");
    		helper.setText(R.id.comments_user_content, comment.getCommentContent());
    		helper.setText(R.id.comments_time, comment.getUpdatedAt());
    		helper.setText(R.id.index_comment, (mDatas.indexOf(comment)+1)+"楼");
		}
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//没有发表者时不跳转
				if (comment.getUser()==null) {
					return;
				}
		        Intent intent = new Intent(mContext, OtherUserInfo.class);
		        intent.putExtra("id", comment.getUser().getObjectId());
		        mContext.startActivity(intent);
			}
		});
    }
 
	
}

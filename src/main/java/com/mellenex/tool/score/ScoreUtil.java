/*
 * Adds type to a user's stored score. It fetches a fresh copy by objectId, adds type to its score
 * and writes it back, so the server copy is the base. For example, score 10 with type 5 stores 15.
 * A null user does nothing, and failures of either request are ignored.
 */
package com.mellenex.tool.score;

import cn.bmob.v3.listener.UpdateListener;

import com.mellenex.bean.User;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;

public class ScoreUtil {

	/**
	 * 当前用户增加score
	 */
	public static void addScore(final int type){
		User currUser = BmobUtils.getCurrentUser();
		add(currUser,type);
	}
	
	public static void addScoreToUser(User user,final int type){
		add(user,type);
	}
	
	private static void add(User user, final int type){
		if(user != null){
			BmobUtils.findObjectById(user.getObjectId(), new BmobFindOneListener<User>() {
				
				@Override
				public void success(User object) {
					int score  =object.getScore();
					score = score + type;
					object.setScore(score);
					BmobUtils.update(object, new UpdateListener() {
						
						@Override
						public void onSuccess() {
							
						}
						
						@Override
						public void onFailure(int code, String msg) {
							
						}
					});
				}
				
				@Override
				public void failure(int error) {
					
				}
			});
		}
	}
}

/*
 * Maps post JSON onto PostBean with fastjson, from either a string or an org.json object, and
 * writes it back with fastjson. parseResponse instead uses Gson with PostResponseTypeToken to read
 * a whole BaseResponse<PostBean>. After each fastjson parse, the post user's suid and picture URL
 * are copied into every media item, so each media entry carries its author.
 */
package com.melnodex.oldboy.data.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostBeanParser implements BeanParser<PostBean>{
	private static PostBeanParser instance=new PostBeanParser();
	
	public static PostBeanParser getInstance()
	{
		return instance;
	}
	
	private PostBeanParser()
	{

	}
	
	public PostBean parseFromJson(String jsonstr){

		if (jsonstr == null){
			return null;
		}
		PostBean bean = null;
		try {
			bean = JSON.parseObject(jsonstr,
					PostBean.class);
			if (bean != null){
				UserBean user = bean.getUser();
				if (user != null){
					List<PostMediaBean> medias = bean.getMedia();
					// Runs only when a user is present; any exception anywhere in parsing,
					// including this loop, makes the method return null.
					for (PostMediaBean media : medias){
						media.setSuid(user.getSuid());
						media.setUser_pic_url(user.getPicurl());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bean;
	}
	
	public BaseResponse<PostBean> parseResponse(String str){
		if (TextUtils.isEmpty(str))
			return null;
		BaseResponse<PostBean> bean = null;
		try {
			// The TypeToken subclass keeps the generic BaseResponse<PostBean> type, so Gson can
			// fill the nested data with PostBean.
			Type type = new PostResponseTypeToken(this)
					.getType();
			bean = new Gson().fromJson(str, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
		return bean;
	}

	@Override
	public PostBean parse(JSONObject json) throws JSONException {

		if (json == null) {
			return null;
		}

		PostBean bean = null;
		try {
			// Same steps as parseFromJson, applied to the object's text form; this is the
			// BeanParser entry that the list parsers use.
			bean = JSON.parseObject(json.toString(),
					PostBean.class);
			if (bean != null){
				UserBean user = bean.getUser();
				if (user != null){
					List<PostMediaBean> medias = bean.getMedia();
					for (PostMediaBean media : medias){
						media.setSuid(user.getSuid());
						media.setUser_pic_url(user.getPicurl());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return bean;
	}

	@Override
	public JSONObject serialize(PostBean bean) {

		JSONObject json = null;
		try {
			// Returns null when fastjson's output cannot be read by org.json.
			json = new JSONObject(JSON.toJSONString(bean));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}




}

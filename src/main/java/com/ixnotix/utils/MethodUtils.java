/*
 * Asks the server for a product's type so the matching detail screen can be opened, and adds,
 * removes or replaces push tags with both the Umeng and Baidu push SDKs. getLocalType posts the id
 * asynchronously, keeps a progress dialog up for the length of the request, and routes on the
 * returned type. Tag changes run on AsyncTask background threads. getSub hands the server's "sub"
 * string to cancelAllTagTask, which clears the old tags and then calls addTagTask with the new
 * ones.
 */
package com.ixnotix.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.baidu.android.pushservice.PushManager;
import com.ixnotix.LocalDetailActivity;
import com.ixnotix.WifiDetailActivity;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.RegUrlGetLocalTypeResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MethodUtils {
	//根据id获取产品类型，并跳转相对应详情
	public static void getLocalType(final String id, final Context mContext){
		RequestParams params = RequestParamsUtil.getRequest(mContext, "http://api.travel.example/api/mfilter/localtype", id);
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.post("http://api.travel.example/api/mfilter/localtype", params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is shown on start and closed in onFinish, which runs after both
				// success and failure, so it does not stay open when the request fails.
				BusinessUtil.showMyDialog(mContext);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				

				RegUrlGetLocalTypeResult result = new RegUrlGetLocalTypeResult(mContext);
				try {
					
					// A parse error is logged and the user is told no product was found.
					result.fromJsonToStr(response);
					
				} catch (JSONException e) {
					e.printStackTrace();
					BusinessUtil.toastLong(mContext ,"没有查询到对应的产品");
					return;
				}
				
				// A null type does nothing. "local" opens LocalDetailActivity with the id under
				// "localID", "wifi" opens WifiDetailActivity with it under "wifiID", and "fail"
				// shows the not-found toast; any other type is ignored.
				if (result.getType() != null) {
					if (result.getType().equals("local")) {//本地游
						Intent intent = new Intent();
						intent.putExtra("localID", id);
						intent.setClass(mContext, LocalDetailActivity.class);
						mContext.startActivity(intent);
					} else if (result.getType().equals("wifi")) {//随身wifi游
						Intent intent = new Intent();
						intent.putExtra("wifiID", id);
						intent.setClass(mContext, WifiDetailActivity.class);
						mContext.startActivity(intent);
					}else if (result.getType().equals("fail")) {
						BusinessUtil.toastLong(mContext ,"没有查询到对应的产品");
					}
				}
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
				BusinessUtil.stopMyDialog();
			}
			
		});
	}
	
	/**
	 * 添加友盟和百度标签   addTagTask()
	 * 
	 */
	public static void addTagTask(String tags , final Context mContext) {
		// 增加标签
		class AddTagTask extends AsyncTask<Void, Void, String> {
			/**
			 * Each task gets the PushAgent for the given context when it is built, on the calling
			 * thread.
			 */
			private PushAgent mPushAgent = PushAgent.getInstance(mContext);
			
			private String tagString = null;
			private String tags[] = null;
			private List<String> tagsList = null;

			public AddTagTask(String destName) {
				this.tagString = destName;
				// Tags arrive as one comma-separated string, so "a,b" becomes {"a","b"} for Umeng,
				// while BaiduPushUtils.getTagsList builds the Baidu list from the same string. A
				// null string throws here, on the caller's thread, before the task starts.
				this.tags = tagString.split(",");
				this.tagsList = BaiduPushUtils.getTagsList(tagString);
			}

			@Override
			protected String doInBackground(Void... params) {
				String result = "Fail";
				try {
					// Umeng runs first; if its call throws, the Baidu call is skipped and the
					// result becomes "Fail".
					TagManager.Result mAddResult = mPushAgent.getTagManager().add(tags);
					
					PushManager.setTags(mContext.getApplicationContext(), tagsList);

					result = mAddResult.toString();
				} catch (Exception e) {
					e.printStackTrace();
					result = "Fail";
				}

				return result;
			}

			/**
			 * The result text is ignored here, so a failed call to either SDK shows up only in the
			 * log.
			 */
			@Override
			protected void onPostExecute(String result) {
			}
		}
		new AddTagTask(tags).execute();
	}
	/**
	 * 删除友盟和百度标签   cancelTagTask()
	 * 
	 */
	public static void cancelTagTask(String tags , final Context mContext) {
		// 去掉标签
		class CancelTagTask extends AsyncTask<Void, Void, String> {
			private PushAgent mPushAgent = PushAgent.getInstance(mContext);
			private String tagString = null;
			private String tags[] = null;
			private List<String> tagsList = null;
			
			public CancelTagTask(String dest) {
				this.tagString = dest;
				this.tags = tagString.split(",");
				this.tagsList = BaiduPushUtils.getTagsList(tagString);
			}
			
			@Override
			protected String doInBackground(Void... params) {
				String result = "Fail";
				try {
					TagManager.Result mDeleteResult = mPushAgent.getTagManager().delete(tags);
					
					PushManager.delTags(mContext.getApplicationContext(), tagsList);

					result = mDeleteResult.toString();
				} catch (Exception e) {
					e.printStackTrace();
					result = "Fail";
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
			}
		}
		new CancelTagTask(tags).execute();
	}
	/**
	 * 清除全部标签后重新添加  cancelAllTagTask()
	 */
	public static void cancelAllTagTask(final Context mContext, final String tags) {
		// 清除全部标签，完成后添加新标签
		class CancelTagTask extends AsyncTask<Void, Void, String> {
			private PushAgent mPushAgent = PushAgent.getInstance(mContext);

			@Override
			protected String doInBackground(Void... params) {
				String result = "Fail";
				try {
					// reset() drops every Umeng tag. Baidu is cleared instead by deleting the tags
					// saved under "baiduTags", and nothing here updates that saved value.
					TagManager.Result mAddResult = mPushAgent.getTagManager().reset();

					PushManager.delTags(mContext.getApplicationContext(), BaiduPushUtils.getTagsList(SharepreferenceUtil.getBaiduTags(mContext)));
					
					result = mAddResult.toString();

				} catch (Exception e) {
					e.printStackTrace();
					result = "Fail";
				}
				
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				
				// This runs on the main thread after the clear has finished, even when the clear
				// failed. The new tags are therefore added only after the old ones are removed,
				// and the reset cannot wipe them.
				addTagTask(tags.toString(), mContext);
			}
		}
		new CancelTagTask().execute();
	}
	
	/**
	 * 获取sub标签  getSub()
	 *
	 */
	public static void getSub(JSONObject jsonObject, Context mContext) throws JSONException {

		// getString throws JSONException when "sub" is missing, and that exception goes to the
		// caller rather than being handled here.
		String jsonTags = jsonObject.getString("sub");
		if (jsonTags != null) {
			// 获取到tags
			cancelAllTagTask(mContext, jsonTags);
		}
		
	}
}

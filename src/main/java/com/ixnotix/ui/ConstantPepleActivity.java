/*
 * Shows the signed-in user's frequent contacts and lets the user add one by hand or import one
 * from the phone's address book. The list is requested again from the server every time the screen
 * resumes. Importing opens the system contact picker. The result handler reads the picked
 * contact's display name, first phone number and first email, normalizes and validates them, and
 * opens ConstantPeopleEditActivity with the surviving values. The list and delete requests go
 * through a shared singleton request queue, and their listeners receive this activity.
 * loadContactList and deleteContact are package-private, so other classes in this package can call
 * them.
 */
package com.ixnotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.ixnotix.R;
import com.ixnotix.adapter.ConstantPeopleAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ContactBean;
import com.ixnotix.customViews.MyListView;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人列表
 */
public class ConstantPepleActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = ConstantPepleActivity.class
			.getSimpleName()+"---";
	/**
	 * Request code passed to startActivityForResult in pickContact; onActivityResult matches on it
	 * to recognize the picker's answer.
	 */
	private static final int REQUEST_PICK_CONTACT = 1;
	Context context;
	private ImageView backImage; // 返回键
	private TextView titleText; // 标题
	private TextView importText; // 从通讯录导入
	private TextView addText; // 添加文本
	private ScrollView layoutAll; // 全部布局
	ProgressBar progressBar; // 进度条
	MyListView peopleListView; // 联系人列表

	ConstantPeopleAdapter peopleAdapter;
	List<ContactBean> contacts = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constantspeople);
		getIntent();
		context = this;
		initViews();
		peopleListView.setOnItemClickListener(new PeopleItemClickListener(this));
		peopleListView.setOnItemLongClickListener(new PeopleItemLongClickListener(this));
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		layoutAll = (ScrollView) findViewById(R.id.layout_all);
		backImage = (ImageView) findViewById(R.id.image_back);

		titleText = (TextView) findViewById(R.id.tv_title);// 中间标题
		titleText.setText(getResources().getString(R.string.constantpeople_title));
		importText = (TextView) findViewById(R.id.tv_into_travel_box);// 从通讯录导入
		importText.setText(getResources().getString(R.string.constantpeople_list));
		importText.setBackgroundColor(getResources().getColor(R.color.white));
		importText.setTextColor(getResources().getColor(R.color.title_color));
		importText.setTextSize(18);
		
		addText = (TextView) findViewById(R.id.addText);//添加文本
		contacts = new ArrayList<ContactBean>();
		peopleListView = (MyListView) findViewById(R.id.people_listview); // 联系人列表

		backImage.setOnClickListener(this);
		importText.setOnClickListener(this);
		addText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including coming back from the edit screen, so added
		// or edited entries show up; argument 1 makes loadContactList show the loading dialog.
		loadContactList(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back: // 返回
			finish();
			break;
		case R.id.tv_into_travel_box: // 从通讯录导入
			pickContact(); // 从通讯录选择联系人
			break;
		case R.id.addText: // 添加联系人
			Intent intent = new Intent(context, ConstantPeopleEditActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;

		default:
			break;
		}
	}

	/**
	 * 从通讯录中选择一条联系人记录
	 */
	private void pickContact() {
		// ACTION_PICK on the contacts URI makes the system picker return the chosen contact's URI
		// in the result intent's data.
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(pickIntent, REQUEST_PICK_CONTACT);
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		case (REQUEST_PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				// A null projection returns all columns of the single picked contact row, which is
				// why DISPLAY_NAME, HAS_PHONE_NUMBER and _ID can all be read from it.
				Cursor c = managedQuery(contactData, null, null, null, null);
				String phoneNumber = null;
				String name = null;
				String email = null;
				if (c.moveToFirst()) {
					name = c.getString(c
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String hasPhone = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String id = c.getString(c
							.getColumnIndex(ContactsContract.Contacts._ID));
					// HAS_PHONE_NUMBER comes back as the string "1" or "0"; the ternary turns "1"
					// into "true", so phone rows are only queried for contacts that have a number.
					if (Boolean
							.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true"
									: "false")) {
						Cursor phones = getContentResolver().query(
								Phone.CONTENT_URI,
								null,
								Phone.CONTACT_ID + " = " + id, null, null);
						// The loop breaks after the first row, so only the contact's first phone
						// number is kept; spaces are removed, e.g. "+86 138 0000 0000" becomes
						// "+8613800000000".
						while (phones.moveToNext()) {
							phoneNumber = phones.getString(phones
									.getColumnIndex(Phone.NUMBER));
							phoneNumber = phoneNumber.replaceAll(" ", "");
							break;
						}
						phones.close();
					}
					// 去除国内区号
					if (phoneNumber != null) {
						// Drops the three-character "+86" prefix, so "+8613800000000" becomes
						// "13800000000" before the mobile check.
						if (phoneNumber.startsWith("+86")) {
							phoneNumber = phoneNumber.substring(3,
									phoneNumber.length());
						}
						// A number that fails BusinessUtil.isMobile is discarded, so the editor
						// gets no phone rather than one it cannot use.
						if (!BusinessUtil.isMobile(phoneNumber)) {
							phoneNumber = null;
						}
					}
					// 获取电子邮件信息
					Cursor emailCursor = getContentResolver().query(
							Email.CONTENT_URI,
							null,
							Email.CONTACT_ID + " = " + id, null, null);
					// Like the phone loop, this keeps only the first email row; the email query
					// runs whether or not the contact has a phone.
					while (emailCursor.moveToNext()) {
						email = emailCursor.getString(emailCursor
								.getColumnIndex(Email.DATA));
						break;
					}
					emailCursor.close();
					Log.i(TAG, "email" + email);
					if (email != null) {
						if (!DateFormatter.isEmail(email)) {
							email = null;
						}
					}
					// The editor opens only if at least one of name, phone or email survived;
					// otherwise the pick has no visible effect.
					if (name != null || phoneNumber != null || email != null) {
						// 启动添加编辑activity
						Intent intent = new Intent(context, ConstantPeopleEditActivity.class);
						intent.putExtra("name", name);
						intent.putExtra("phoneNumber", phoneNumber);
						intent.putExtra("email", email);
						// The editor reads these extras by the keys name, phoneNumber, email and
						// flag, so the keys here must match what it reads.
						intent.putExtra("flag", "2");
						startActivity(intent);
					}
				}
			}
			break;
		}
	}

	/**
	 * 获取常用联系人列表
	 */
	void loadContactList(int istRequest) {
		// When offline, only a toast is shown and no request is queued, so the list keeps its
		// current contents.
		if (!BusinessUtil.isNetworkConnected(context)) {
			BusinessUtil.toastShort(context, "呀！没网络了");
		} else {
			// Only 1 shows the blocking dialog; any other value loads without it.
			if (istRequest == 1) {
				BusinessUtil.showMyDialog(context);
			}
			// 获取常用联系人列表
			PeopleListRequest listRequest = new PeopleListRequest(this,
					Method.POST,
					"http://api.travel.example/api/muser/contactslist",
					new PeopleListResponseListener(this),
					new PeopleListErrorListener(this));
			// All requests share one application-wide queue obtained from SingletonRequestQueue.
			SingletonRequestQueue.getInstance(context).getRequestQueue().add(listRequest);
		}
	}
	
	/**
	 * 删除某条联系人
	 * @param id 联系人id
	 */
	void deleteContact(String id, int isFirst) {
		// Follows the same pattern as loadContactList; isFirst == 1 shows the dialog, and the
		// contact id is handed to the request for the server to delete.
		if (!BusinessUtil.isNetworkConnected(context)) {
			BusinessUtil.toastShort(context, "呀！没网络了");
		} else {
			if (isFirst == 1) {
				BusinessUtil.showMyDialog(context);
			}
			// 删除常用联系人
			DeleteContactRequest deleteRequest = new DeleteContactRequest(this,
					Method.POST,
					"http://api.travel.example/api/muser/delcontacts",
					new DeleteContactResponseListener(this),
					new DeleteContactErrorListener(this), id);
			SingletonRequestQueue.getInstance(context).getRequestQueue().add(deleteRequest);
		}
	}
}

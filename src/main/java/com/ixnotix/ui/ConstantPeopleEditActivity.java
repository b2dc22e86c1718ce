/*
 * Form for adding a frequent contact or editing one. onCreate copies the intent extras: a name,
 * phone and email to prefill, a mode flag and a contact bean. onResume fills the fields just once:
 * in mode "1" from the bean, in mode "2" from the prefill extras. fieldsFilled keeps later resumes
 * from overwriting what the user typed. The OK text calls submitContact, which checks phone, email
 * and name in that order. It then sends an update request for mode "1", or an add request
 * otherwise, on the shared request queue.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ContactBean;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.util.DateFormatter;

/**
 * 编辑或新增常用联系人
 * 
 */
public class ConstantPeopleEditActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = ConstantPeopleEditActivity.class
			.getSimpleName() + "---";
	Context context;

	private ImageView backImage;
	private TextView titleText;
	private TextView okText;
	ProgressBar progressBar;
	private TextView cancelText; // 取消
	private TextView nameText;
	private TextView phoneText; // 电话
	private TextView emailText; // 邮箱
	private TextView addressText; // 地址
	/**
	 * Prefill values from the intent; they are used only when the mode is "2".
	 */
	private String name = null;
	private String phoneNumber = null;
	private String email = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constantspeople_edit);
		context = this;
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		phoneNumber = intent.getStringExtra("phoneNumber");
		email = intent.getStringExtra("email");
		// The default "0" on the field is replaced here, and becomes null when the intent has no
		// "flag" extra; submitContact treats null as add.
		mode = intent.getStringExtra("flag");
		contactBean = (ContactBean) intent.getSerializableExtra("peopleBean");
		initViews();
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		backImage = (ImageView) findViewById(R.id.image_back);
		cancelText = (TextView) findViewById(R.id.tv_cancle);
		backImage.setVisibility(View.GONE);
		cancelText.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("新增常用联系人");
		titleText.setTextColor(getResources().getColor(
				R.color.special_product_text));
		okText = (TextView) findViewById(R.id.tv_into_travel_box);
		okText.setText(getResources().getString(R.string.constantpeople_ok));
		okText.setBackgroundColor(getResources().getColor(R.color.white));
		okText.setTextColor(getResources().getColor(R.color.title_color));
		nameText = (TextView) findViewById(R.id.nameTv);
		phoneText = (TextView) findViewById(R.id.phoneNum_tv);
		emailText = (TextView) findViewById(R.id.emailTv);
		addressText = (TextView) findViewById(R.id.addressTv);
		cancelText.setOnClickListener(this);
		okText.setOnClickListener(this);
	}

	private String mode = "0";
	private boolean fieldsFilled = false;
	private ContactBean contactBean = null;

	@Override
	protected void onResume() {
		super.onResume();
		// In mode "1" the edit title is set on every resume, but the fields are copied from the
		// bean only the first time; a null bean leaves them empty.
		if ("1".equals(mode)) {
			titleText.setText("编辑常用联系人");
			if (null != contactBean && !fieldsFilled) {
				nameText.setText(contactBean.getName());
				phoneText.setText(contactBean.getPhone());
				emailText.setText(contactBean.getEmail());
				addressText.setText(contactBean.getAddress());
			}
		} else if ("2".equals(mode) && !fieldsFilled) {
			titleText.setText("新增常用联系人");
			// Each prefill extra is applied only if present, so missing extras leave their fields
			// as laid out.
			if (name != null) {
				nameText.setText(name);
			}
			if (phoneNumber != null) {
				phoneText.setText(phoneNumber);
			}
			if (email != null) {
				emailText.setText(email);
			}
		}
		// Set after the first resume in every mode, including "0" and null, so no later resume
		// touches the fields.
		fieldsFilled = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_into_travel_box:
			submitContact();
			break;
		case R.id.tv_cancle:
			finish();

			break;

		}
	}

	// 提交信息
	private void submitContact() {
		String name = nameText.getText().toString();
		String phone = phoneText.getText().toString();
		String email = emailText.getText().toString();
		String address = addressText.getText().toString();
		// Validation stops at the first failure with a toast, in the order phone, email, name.
		// Phone and email must be non-empty and well-formed; address is never checked.
		if (null != phone && !"".equals(phone)) {
			if (!BusinessUtil.isMobile(phone)) {
				BusinessUtil.toastShort(context, "请输入正确格式的手机号");
				return;
			}
		} else {
			BusinessUtil.toastShort(context, "手机号不能为空");
			return;
		}
		if (null != email && !"".equals(email)) {
			if (!DateFormatter.isEmail(email)) {
				BusinessUtil.toastShort(context, "请输入正确格式的邮箱");
				return;
			}
		} else {
			BusinessUtil.toastShort(context, "邮箱不能为空");
			return;
		}

		if (null != name && !"".equals(name)) {
			// A name of only spaces, such as "  ", passes the empty check but trims to "", so it
			// gets its own message.
			if ("".equals(name.trim())) {
				BusinessUtil.toastShort(context, "姓名不能为空格");
				return;
			}
		} else {
			BusinessUtil.toastShort(context, "姓名不能为空");
			return;
		}
		// Removes every space, not only those at the ends: " A B " becomes "AB".
		name = name.replaceAll(" ", "");
		if (name != null && phone != null && email != null) {
			Log.i(TAG, "name" + name + "kong" + name.toString().equals(" "));
			if (null != mode) {
				if ("1".equals(mode)) {
					// In mode "1" with no bean or an empty id, nothing is sent and no message is
					// shown.
					if (null != contactBean
							&& !"".equals(contactBean.getId())) {
						updateContact(contactBean.getId(), name, phone, email, address, 1);
					}
				} else {
					// Any mode other than "1", such as "0" or "2", creates a new contact.
					addContact(name, phone, email, address, 1);

				}
			} else {
				addContact(name, phone, email, address, 1);
			}

		}
	}

	/**
	 * 新增联系人
	 * 
	 * @param name
	 * @param phone
	 * @param email
	 * @param address
	 * @param progressValue
	 */
	private void addContact(String name, String phone, String email,
			String address, int progressValue) {
		// Offline, only a toast is shown and no request is made. A progressValue of 1 shows the
		// loading dialog before sending, and both callers here pass 1.
		if (BusinessUtil.isNetworkConnected(context)) {

			if (progressValue == 1) {
				BusinessUtil.showMyDialog(context);
			}
			AddContactRequest addContact = new AddContactRequest(
					ConstantPeopleEditActivity.this, 1,
					"http://api.travel.example/api/muser/addcontacts",
					new AddContactResponseListener(
							ConstantPeopleEditActivity.this),
					new AddContactErrorListener(
							ConstantPeopleEditActivity.this), name, phone,
					email, address);
			SingletonRequestQueue.getInstance(context).getRequestQueue().add(addContact);
		} else {
			BusinessUtil.toastShort(context, "呀！没网络了");
		}
	}

	/**
	 * 修改联系人
	 * 
	 * @param cid
	 * @param name
	 * @param phone
	 * @param email
	 * @param address
	 * @param progressValue
	 */
	private void updateContact(String cid, String name, String phone,
			String email, String address, int progressValue) {
		// Same flow as addContact, except the contact id cid is passed first so the update request
		// names the contact to change.
		if (BusinessUtil.isNetworkConnected(context)) {
			if (progressValue == 1) {
				BusinessUtil.showMyDialog(context);
			}
			UpdateContactRequest updateContact = new UpdateContactRequest(
					ConstantPeopleEditActivity.this, 1,
					"http://api.travel.example/api/muser/updatecontacts",
					new UpdateContactResponseListener(
							ConstantPeopleEditActivity.this),
					new UpdateContactErrorListener(
							ConstantPeopleEditActivity.this), cid, name, phone,
					email, address);
			SingletonRequestQueue.getInstance(context).getRequestQueue().add(updateContact);

		} else {
			BusinessUtil.toastShort(context, "呀！没网络了");
		}

	}
}

/*
 * Search screen for destinations and products. On creation it wires auto-complete suggestions from
 * AllConstants.destArray, lays out hot keywords in rows of four, taken from MainActivity's list or
 * requested from the server when that list is empty, and shows the keyboard after a 500 ms timer.
 * Search history is a semicolon-joined string in shared preferences: onResume reloads it into the
 * list, and saveSearchRecord puts a new keyword first, drops its older copy and keeps at most five
 * earlier entries. A search hides the keyboard, shows a waiting dialog and queues a request whose
 * success listener also gets the keyword. A product-type popup is built once and refilled on each
 * opening.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.adapter.SearchResultStartTypeDateAdapter;
import com.ixnotix.adapter.SearchRecordAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.FirstPageFilterTypeBean;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.pinyin.SearchAdapter;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.util.ListUtils;
import com.ixnotix.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/*
 * 类描述：搜索框界面
 * 
 * */
public class SearchDestinationActivity extends BaseActivity implements View.OnClickListener
{
	
	
	/*Views*/
	public AutoCompleteTextView searchInput;
	public TextView searchText;
	public ImageView cancelImage;
	private LinearLayout searchRecordLayout;
	private ListView searchRecordList;
	private LinearLayout hotKeywordLayout;//热门关键词布局父级Layout
	private TextView clearRecordText;
	private ImageView backImage;
	TextView proTypeText;//显示当前选择的产品类型下拉框
	private RelativeLayout proTypeLayout;
	private ListView proTypeList;
	PopupWindow proTypePopup;
	private View popupView;
	
		
	private LayoutInflater inflater;
	Context context;
	private static final String TAG = "SearchDestionActivity-----";
	/**
	 * Number of earlier records kept when saving, so up to six are stored: with "a;b;c;d;e;f;"
	 * saved, searching "x" stores "x;a;b;c;d;e;".
	 */
	private static int maxRecordCount = 5;//保存搜索记录时最多保留的历史条数
	
	String selectedKeyword;//保存选中状态的关键词
	String selectedKeywordType;
	private boolean hasRecords = false;
	
	FirstPageFilterTypeBean selectedProType = null;//选中的产品类型
	/**
	 * Replaced by the seven-item list each time the popup opens, and that list is what
	 * ListUtils.getProTypes receives the next time.
	 */
	private List<FirstPageFilterTypeBean> proTypes = new ArrayList<FirstPageFilterTypeBean>();//产品类型集合
	private SearchResultStartTypeDateAdapter<?> proTypeAdapter;
	/*ListViews & Adapters*/
	private SearchRecordAdapter recordAdapter;
	private SearchAdapter<String> suggestionAdapter;
	
	
	/*Datas*/
	List<String> hotKeywords;//热门关键词列表
	String startId;// 出发地点ID
	String start;//出发地点名称
	/**
	 * Holds the one-shot keyboard task; cancelling it in onDestroy discards the task if it has not
	 * run yet.
	 */
	private Timer timer;//延迟显示输入法的定时器
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_search);
		context = this;
		inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
		Intent intent = getIntent();
		startId = intent.getStringExtra("startID");// 获取出发地点ID
		start = intent.getStringExtra("start");//获得出发地点名
		initViews();
		//打开输入法
		searchInput.requestFocus();
		searchInput.setFocusable(true);
		// Focus was requested just above; the keyboard itself is shown by ShowKeyboardTask on the
		// Timer's thread 500 ms later.
		timer = new Timer(); 
		timer.schedule(new ShowKeyboardTask(SearchDestinationActivity.this), 500);//延迟显示输入法
	}
	
	private void initViews()
	{
		///////////////////searchLayout//////////////////
		hotKeywordLayout = (LinearLayout)findViewById(R.id.layout_hot_keyword);
		clearRecordText = (TextView)findViewById(R.id.tv_clear_search_record);
		clearRecordText.setOnClickListener(this);
		backImage = (ImageView)findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);
		searchRecordLayout = (LinearLayout)findViewById(R.id.search_record_layout);
		searchInput = (AutoCompleteTextView)findViewById(R.id.autv_search);
		searchText = (TextView)findViewById(R.id.tv_search);
		searchText.setOnClickListener(this);
		proTypeText = (TextView)findViewById(R.id.tv_pro_type);
		proTypeLayout = (RelativeLayout)findViewById(R.id.relativlayout_pro_type);
		proTypeLayout.setOnClickListener(this);
		cancelImage = (ImageView)findViewById(R.id.image_cancel);
		cancelImage.setOnClickListener(this);
		
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		// Suggestions exist only when destArray is non-null and the adapter builds; a failed
		// construction is swallowed, leaving suggestionAdapter null, so setAdapter below installs
		// none.
		if(AllConstants.destArray != null)
		{
			try
			{
			suggestionAdapter = new SearchAdapter<String>(context,
					R.layout.text_view_search,
					AllConstants.destArray,
					20);
			}
			catch(Exception ex)
			{}//创建失败时不显示联想词
		}
		searchInput.setAdapter(suggestionAdapter);
		// AutoCompleteTextView applies a threshold of 1 for values of 0 or less, so suggestions
		// start after the first character.
		searchInput.setThreshold(0);
		
		searchRecordList = (ListView)findViewById(R.id.search_record_list);		
		loadHotKeywords();
	}
	
	
	private void loadHotKeywords()
	{
		// Reuses the list held on MainActivity; when it is null or empty the section is hidden and
		// the list is requested from the server.
		hotKeywords = MainActivity.listHotKeyword;
		if(hotKeywords!=null&&hotKeywords.size()!=0)
		{
			showHotKeywords();
		}
		else 
		{
			hotKeywordLayout.setVisibility(View.GONE);
			requestHotKeywords();
		}
	}
	
	
	/**
	 * Builds rows of four: with 10 keywords, 10 % 4 = 2, so 10/4+1 = 3 rows hold 4, 4 and 2; with
	 * 8 keywords the first branch builds 2 full rows, and with 0 it builds none.
	 */
	final void showHotKeywords()
	{
		if(hotKeywords!=null)
		{
			hotKeywordLayout.setVisibility(View.VISIBLE);
			int keywordSize = hotKeywords.size();
			//每四个关键词排成一行，最后一行放剩余的关键词
			if(keywordSize%4==0)
			{
				int layoutNumber = keywordSize/4;
			    for(int i=0;i<layoutNumber;i++)
			    {
			    	LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_search_hot_keyword, null);
			    	for(int j=0;j<4;j++)
			    	{
			    		// Row i holds entries i*4 to i*4+3.
			    		String keyword = hotKeywords.get(i*4+j);
			    		addHotKeywordView(keyword,layout);
			    	}
			    	hotKeywordLayout.addView(layout);
			    }
			}
			else
			{
				int layoutNumber = keywordSize/4+1;
				for(int i=0;i<layoutNumber;i++)
			    {
					LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_search_hot_keyword, null);
			    	if(i==layoutNumber-1)
			    	{
			    		// The last row takes only the remainder, so no index reaches past the end
			    		// of the list.
			    		int textViewNum = keywordSize%4;
						for(int j=0;j<textViewNum;j++)
				    	{
				    		String keyword = hotKeywords.get(i*4+j);
				    		addHotKeywordView(keyword,layout);
				    	}
						hotKeywordLayout.addView(layout);
			    	}
			    	else 
			    	{
			    		for(int j=0;j<4;j++)
				    	{
				    		String keyword = hotKeywords.get(i*4+j);
				    		addHotKeywordView(keyword,layout);
				    	}
				    	hotKeywordLayout.addView(layout);
			    	}
			    }
			}	
		}
	}
	
	private void requestHotKeywords()
	{
		// Goes on SingletonRequestQueue, not the RequestManager queue used by the registration
		// screens.
		HotKeywordRequest request = new HotKeywordRequest(this,1,
				"http://api.travel.example/api/mfilter/keyword", new HotKeywordSuccessListener(this),
				new HotKeywordErrorListener(this)
			);
		SingletonRequestQueue.getInstance(context).getRequestQueue().add(request);
	}
	
	private void addHotKeywordView(String keyword,LinearLayout layout)
	{
		TextView keywordView = (TextView)inflater.inflate(R.layout.textview_search_hot_keyword, null);
		// Added before its params are read: inflated with a null root, the view has none, and
		// addView gives it LinearLayout params, which the cast below relies on.
		layout.addView(keywordView);
		android.widget.LinearLayout.LayoutParams params =
				(android.widget.LinearLayout.LayoutParams)keywordView.getLayoutParams();
		int margin = Utils.dip2px(context, 5);
		params.setMargins(margin, 0, margin, 0);
		// Weight 1 with 5 dp side margins gives each keyword in a row an equal share of the spare
		// width.
		params.weight = 1;
		keywordView.setLayoutParams(params);
		keywordView.setText(keyword);
		// Each listener carries its own keyword, so a tap knows which word was chosen without
		// reading the view.
		keywordView.setOnClickListener(new HotKeywordClickListener(this,keyword));
	}
	
	
	private void search(String keyword)
	{
		/*
		 * 进行搜索操作，返回产品列表信息
		 * */
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		cancelImage.setVisibility(View.GONE);
		BusinessUtil.showMyDialog(context);
		// The keyword is given to both the request and its success listener.
		SearchRequest searchRequest = new SearchRequest(this,
				1, "http://api.travel.example/api/mproduct/search", 
				new SearchSuccessListener(this, keyword), 
				new SearchErrorListener(this), 
				keyword
				);
		SingletonRequestQueue.getInstance(context).getRequestQueue().add(searchRequest);
	}
	
	
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.tv_search:
			// toString() does not return null, so an empty field does nothing, and any other text,
			// spaces included, is searched.
			if(searchInput.getText().toString()!=null&&!(searchInput.getText().
					toString().equals("")))
			{
				search(searchInput.getText().toString());
			}
			
			break;
		case R.id.image_cancel:
			// Clears the text only; history and results are left alone.
			searchInput.setText("");
			break;
		case R.id.iv_back:
			InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			finish();
			break;
		// Deletion is left to ClearRecordConfirmListener, handed to the dialog, so nothing is
		// removed here before the user answers.
		case R.id.tv_clear_search_record:
			//确认后删除搜索记录
			BusinessUtil.showDialog(context,"确定删除搜索记录?", "提示", "确定", 
					"取消", new ClearRecordConfirmListener(this));
			break;
		case R.id.relativlayout_pro_type:
			showProTypePopup(v);
			break;
		}
	}
	
	final void loadSearchRecords()
	{
		// String.split drops trailing empty entries, so the stored form "x;a;b;" yields three
		// keywords. The adapter and item listener are rebuilt on every call, and hasRecords
		// follows whether anything was found.
		String records = SharepreferenceUtil.getSearchRecords(context);
		if(records!=null&&!"".equals(records))
		{
			hasRecords = true;
			searchRecordLayout.setVisibility(View.VISIBLE);
			String[] keywords = records.split(";");
			recordAdapter = new SearchRecordAdapter(context,keywords,searchInput);
			searchRecordList.setAdapter(recordAdapter);
			Utils.setListViewHeight(searchRecordList);
			searchRecordList.setOnItemClickListener(
					new RecordItemClickListener(SearchDestinationActivity.this,keywords)
			);
		}
		else 
		{
			hasRecords = false;
			searchRecordLayout.setVisibility(View.GONE);
		}
	}
	
	
	
	/*保存搜索记录*/
	void saveSearchRecord(String keyword)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(keyword).append(";");
		String prevRecords = SharepreferenceUtil.getSearchRecords(context);
		String[] keywords = prevRecords.split(";");
		// Takes at most maxRecordCount old entries and skips any equal to the new keyword, so a
		// repeated search moves it to the front instead of duplicating it.
		int length = keywords.length<maxRecordCount?keywords.length:maxRecordCount;
		for(int i=0;i<length;i++)
		{
			if(!keyword.equals(keywords[i]))buffer.append(keywords[i]).append(";");
		}
		SharepreferenceUtil.setSearchRecords(SearchDestinationActivity.this, buffer.toString());
	}
	
	
	@Override
	protected void onResume()
	{
		// Runs on every return to the screen, so records saved while away appear at once.
		loadSearchRecords();//每次界面显示，都更新最新的搜索历史
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		if(timer!=null)
		{
			timer.cancel();
		}
		super.onDestroy();
	}
	
	private void showProTypePopup(View v)
	{
		// The popup and its list are built once and reused on later openings.
		if(proTypePopup==null)
		{
			popupView = getLayoutInflater().inflate(R.layout.activity_popupwindow_left,
					null, false);
			

			proTypeList = (ListView)popupView.findViewById(R.id.listview_protype);
			// 100 dp wide, content height, and focusable so it takes touches and keys while open.
			proTypePopup = new PopupWindow(popupView,
					Utils.dip2px(context, 100),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		
		// subList(0, 7) needs at least seven items from getProTypes, otherwise it throws
		// IndexOutOfBoundsException; only the first seven are offered.
		List<FirstPageFilterTypeBean> temps = ListUtils.getProTypes(proTypes).subList(0, 7);
		proTypes = temps;
		proTypeAdapter = new SearchResultStartTypeDateAdapter<FirstPageFilterTypeBean>(context,proTypes,1);
		proTypeList.setAdapter(proTypeAdapter);
		proTypeList.setOnItemClickListener(
				new ProTypeItemClickListener(SearchDestinationActivity.this)
		);
		
		
		proTypePopup.setBackgroundDrawable(
				getResources().getDrawable(R.color.gray)
			);
		proTypePopup.setFocusable(true);
		proTypePopup.update();
		// Shown under the anchor, shifted 10 dp left and 22 dp down.
		proTypePopup.showAsDropDown(v, -Utils.dip2px(context, 10),
				Utils.dip2px(context, 22));

		// The content view gets a new touch listener bound to this activity each time the popup
		// opens.
		popupView.setOnTouchListener(new PopupTouchListener(
				SearchDestinationActivity.this
				));

	}
}

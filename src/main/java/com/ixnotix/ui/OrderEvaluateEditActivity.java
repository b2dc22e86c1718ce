/*
 * Lets the user write an evaluation of one order, add up to nine photos and submit both. Two lists
 * run side by side: imageItems holds the photos with their file paths, and bitmapList holds what
 * the grid shows, which is those photos plus, when there is room, an upload icon as the last cell.
 * ImageAdapter reads bitmapList by reference, so every change to it is followed by
 * notifyDataSetChanged. Photos arrive from the camera through onActivityResult or from the static
 * BitmapLoader.selectedItems through onNewIntent. Submitting strips spaces from the text, encodes
 * each photo file into a JSON array and queues one request; onDestroy frees bitmaps and deletes
 * selected photo files only when the screen is really finishing.
 */
package com.ixnotix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.customViews.MyGridView;
import com.ixnotix.picturecache.BitmapLoader;
import com.ixnotix.picturecache.ImageItem;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.util.DateFormatter;
import com.ixnotix.util.ImageUtils;
import com.ixnotix.utils.Utils;
import com.ixnotix.net.SingletonRequestQueue;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OrderEvaluateEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate and used only to derive itemSize.
     */
    private float screenWidth;
    /**栅格布局*/
    private MyGridView gridView;
    EditText contentEdit;
    private TextView submitText;
    private TextView titleText;
    private TextView travelBoxText;
    private ImageView backImage;
    /**
     * Side length in pixels of each square grid cell, set in initViews and applied in
     * ImageAdapter.getView.
     */
    private float itemSize;
    /**
     * Preset evaluation text lines, saved in onSaveInstanceState and read back in onCreate under
     * the keys sampleTextLine1 to sampleTextLine3.
     */
    List<String> sampleTextLines1;
    List<String> sampleTextLines2;
    List<String> sampleTextLines3;
    /**
     * Holds the text being submitted; onClick sets it, and the restore step in onCreate refills
     * the editor from it.
     */
    private String content = null;
    /**
     * File that takePhoto asks the camera to write into; onActivityResult decodes it when the
     * result carries no bitmap.
     */
    private File cameraFile;
    LinearLayout sampleLayout;
    ProgressBar progressBar;
    Context context;
    private LayoutInflater inflater;
    private String orderId;
    private Handler handler = null;
    protected Dialog photoDialog;
    /**
     * Path of the last camera photo copied into IMAGE_DIR.
     */
    private String photoPath = null;
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_PICK = 2;
    private static final int REQUEST_CODE_CROP = 3;
    /**最大照片数量*/
    private static final int MAX_IMAGE_COUNT = 9;
    /**保存文件的路径*/
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myimage/";
    /**
     * Photos to upload, in the order added; encodeImages reads their filePath values, and
     * onDestroy deletes those of selected items.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
    /**
     * The same list object is handed to ImageAdapter, so it has to be changed in place (clear and
     * add, never reassigned) for the grid to follow.
     */
    List<Bitmap> bitmapList = new ArrayList<Bitmap>();//用个list存储图片bitmap用于adapter调用
    ImageAdapter adapter;
    public static final String TAG = OrderEvaluateEditActivity.class.getSimpleName() + "---";

    /**
     * Order matters: screenWidth and inflater are needed by initViews, and initViews creates
     * adapter, which loadInitialData and the restore step both notify. On a restore, orderId and
     * content from the saved state replace the intent's values, and bitmapList is rebuilt from the
     * restored imageItems, dropping the icon loadInitialData added and appending a fresh one if
     * fewer than 9 photos remain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_edit);
        context = OrderEvaluateEditActivity.this;
        Log.i(TAG, "onCreate");
        inflater = LayoutInflater.from(context);
        screenWidth = Utils.getScreemWidth(context);//获取屏幕宽度
        orderId = this.getIntent().getStringExtra("orderID");
        Log.i(TAG, "orderID" + orderId);
        initViews();
        loadInitialData();
        initGridListeners();
        handler = new EvaluateHandler(OrderEvaluateEditActivity.this);
        File newfile = new File(IMAGE_DIR);
        if (!newfile.exists()) {
            // File.mkdir creates only the last folder, which here sits directly in the external
            // storage root.
            newfile.mkdir();
        }
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderID");
            content=savedInstanceState.getString("content");
            contentEdit.setText(content);
            imageItems = savedInstanceState.getParcelableArrayList("mDataList");
            // the adapter keeps its list: it gets the restored photos back
            bitmapList.clear();
            for (ImageItem item : imageItems) {
                bitmapList.add(item.getBitmap());
            }
            // 9 matches MAX_IMAGE_COUNT; with 9 restored photos no upload cell is added.
            if (bitmapList.size() < 9) {
                bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.upload));//上传图标
            }
            adapter.notifyDataSetChanged();
            sampleTextLines1 = savedInstanceState.getStringArrayList("sampleTextLine1");
            sampleTextLines2 = savedInstanceState.getStringArrayList("sampleTextLine2");
            sampleTextLines3 = savedInstanceState.getStringArrayList("sampleTextLine3");
        }
    }
     /**
      * The casts need the sample lists to be ArrayList instances, which is what initViews creates.
      * The saved content is the trimmed editor text, and imageItems is stored as parcelables so
      * the photos can be rebuilt on restore.
      */
     protected void onSaveInstanceState(Bundle outState) {
        outState.putString("orderID", orderId);
        outState.putString("content",contentEdit.getText().toString().trim());
        outState.putParcelableArrayList("mDataList",imageItems);
        outState.putStringArrayList("sampleTextLine1",(ArrayList<String>)sampleTextLines1);
        outState.putStringArrayList("sampleTextLine2",(ArrayList<String>)sampleTextLines2);
        outState.putStringArrayList("sampleTextLine3",(ArrayList<String>)sampleTextLines3);
        super.onSaveInstanceState(outState);
     }
    /**
     * Starts the preset text request and, on a fresh screen, puts the upload icon in as the grid's
     * only cell.
     */
    private void loadInitialData() {
        //获取评价的预置文本
            loadCommentPreinstall(orderId, 1);
        if (bitmapList.isEmpty()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.upload);//上传图标
            bitmapList.add(bitmap);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Appends each photo in BitmapLoader.selectedItems, rotated by the angle
     * ImageUtils.getPictureDegree reads from its file, to both lists. The last grid cell is
     * removed first because the upload icon sits there when there is room, and the icon is put
     * back if fewer than 9 cells remain. For example, two photos plus the icon (3 cells) and three
     * picked photos give 2 cells after the removal, 5 after adding, and 6 with the icon.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bitmapList.remove(bitmapList.size() - 1);
        if(BitmapLoader.selectedItems!=null){
            for (int i=0;i<BitmapLoader.selectedItems.size();i++) {
                // a photo picked before may hold a bitmap that its screen recycled: read it again
                BitmapLoader.selectedItems.get(i).setBitmap(null);
                int degress = ImageUtils.getPictureDegree(BitmapLoader.selectedItems.get(i).filePath);
                Bitmap bitmap = ImageUtils.rotateBitmap(BitmapLoader.selectedItems.get(i).getBitmap(), degress);
                BitmapLoader.selectedItems.get(i).setBitmap(bitmap);
                imageItems.add(BitmapLoader.selectedItems.get(i));
                bitmapList.add(bitmap);
            }
            if (bitmapList.size() < 9) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upload);//上传图标
                bitmapList.add(bitmap);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        backImage = (ImageView) findViewById(R.id.image_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.order_evaluate_edit));
        travelBoxText = (TextView) findViewById(R.id.tv_into_travel_box);
        //隐藏掉
        travelBoxText.setVisibility(View.GONE);
        contentEdit = (EditText) findViewById(R.id.edit);
        // Five equal square cells share the width left after subtracting Utils.dip2px(context,
        // 70f); e.g. a 1080 px screen where that call returns 210 gives (1080 - 210) / 5 = 174 px.
        itemSize = (screenWidth - Utils.dip2px(context, 70f)) / 5.0F;

        gridView = (MyGridView) findViewById(R.id.gridview);
        submitText = (TextView) findViewById(R.id.sumbitText);
        sampleLayout = (LinearLayout) findViewById(R.id.layout_sample);

        //设置布局填充数据
        adapter = new ImageAdapter(context, bitmapList);
        gridView.setAdapter(adapter);

        backImage.setOnClickListener(this);
        submitText.setOnClickListener(this);
        // The three preset lists start empty here; a restore in onCreate replaces them after
        // initViews has run.
        sampleTextLines1 = new ArrayList<String>();
        sampleTextLines2 = new ArrayList<String>();
        sampleTextLines3 = new ArrayList<String>();
    }

    /**
     * Paired with onPause so the analytics library records the time this screen is visible under
     * one page name.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderEvaluateEditActivity");
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderEvaluateEditActivity");
    }

    /**
     * Recycles every live bitmap in the grid, the upload icon included, and these are the same
     * objects the ImageItems hold. It then deletes the file of each photo marked selected.
     * onActivityResult marks every camera photo selected, so their copies in IMAGE_DIR are removed
     * too.
     */
    protected void onDestroy() {
        super.onDestroy();
        // a screen that is only recreated hands its photos and their files on to the new one
        if (isFinishing() && !bitmapList.isEmpty()) {
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap bitmap = bitmapList.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        if (isFinishing() && imageItems != null && imageItems.size() != 0) {
            for (int i = 0; i < imageItems.size(); i++) {
                ImageItem item = imageItems.get(i);
                if (item.selected && item.filePath != null) {
                    ImageUtils.deleteFile(item.filePath);
                }
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sumbitText:
                //取出评价内容，去掉空格后提交
                content = contentEdit.getText().toString().trim();
                if (content != null){
                    // replaceAll removes every space, inside the text too, so "very good" is
                    // submitted as "verygood"; a text of spaces only ends up empty and is refused
                    // with a toast.
                    content = content.replaceAll(" ", "");
                    if ("".equals(content)) {
                        BusinessUtil.toastShort(context,"评价内容不可以为空！");
                    }else submitEvaluate();
                }
                break;
            case R.id.image_back:
                this.finish();
                break;
        }
    }

    //提交评价内容--orderID，content，pic
    private void submitEvaluate() {
        //图片的Json
       JSONArray jsonArrayImages=null;
        List<String> listStringImages = new ArrayList<String>();
        Log.v(TAG + "---开始：", DateFormatter.getCurrentTime());
        // The progress dialog opens before the photos are encoded on this thread; postComment
        // closes it at once when there is no network.
        BusinessUtil.showMyDialog(context);
        if(imageItems!=null) {
            listStringImages = encodeImages(imageItems);//编码后的数据集合
            Log.i(TAG,"mDataList"+imageItems.size());
        }
        // encodeImages always returns a new list, so this branch always runs and the server always
        // gets a JSON array text: "[]" with no photos, or one encoded string per photo that
        // encoded.
        if (listStringImages != null) {
            jsonArrayImages = new JSONArray();
            for(int i=0;i<listStringImages.size();i++){
                jsonArrayImages.put(listStringImages.get(i));
            }
        }
        Log.v(TAG + "---开始：", DateFormatter.getCurrentTime());
        postComment(orderId,content,jsonArrayImages!=null?jsonArrayImages.toString():null);
    }

    /**
     * Encodes each photo file with ImageUtils.encodeImage in list order. A file that runs out of
     * memory is skipped with a toast, so the result can be shorter than the input; e.g. three
     * photos with one too large give two strings.
     */
    private List<String> encodeImages(List<ImageItem> mDataList) {
        List<String> listJson = new ArrayList<String>();
        for (int i = 0; i < mDataList.size(); i++) {
            ImageItem item = mDataList.get(i);
            try {
                listJson.add(ImageUtils.encodeImage(item.filePath));
            }catch (OutOfMemoryError e){
                BusinessUtil.toastShort(context,"图片过大");
            }
        }
        return listJson;
    }

    /**
     * 提交评价
     */
    private void postComment(String orderID, String content, String imageStr) {
        // With no network the dialog opened by submitEvaluate is closed here and nothing is sent.
        // Otherwise the request goes on the queue from SingletonRequestQueue, and its outcome
        // reaches CommentResponseListener, which is given the order id, or CommentErrorListener.
        if (!BusinessUtil.isNetworkConnected(context)) {
            BusinessUtil.stopMyDialog();
            BusinessUtil.toastShort(context, "呀！没网络了");
        } else {
            CommentRequest commentRequest = new CommentRequest(OrderEvaluateEditActivity.this, 1, "http://api.travel.example/api/morder/comment",
                    new CommentResponseListener(this, orderID), new CommentErrorListener(OrderEvaluateEditActivity.this), orderID, content, imageStr);
            SingletonRequestQueue.getInstance(context).getRequestQueue().add(commentRequest);
        }
    }

    /**
     * Builds a bottom sheet with three rows wired to PhotoClickListener, GalleryClickListener and
     * CancelClickListener, each bound to this screen. The window is stretched to the screen width
     * and the screen behind is dimmed to 60 percent; the dialog is kept in photoDialog.
     */
    void showPhotoDialog(Context con) {
        photoDialog = new Dialog(con, R.style.like_toast_dialog_style);
        View view = LayoutInflater.from(con).inflate(R.layout.image_photo_dialog, null);
        LinearLayout photo_layout = (LinearLayout) view.findViewById(R.id.photolayout);
        LinearLayout gallery_layout = (LinearLayout) view.findViewById(R.id.grallerylayout);
        LinearLayout cancel_layout = (LinearLayout) view.findViewById(R.id.cancellayout);
        photo_layout.setOnClickListener(new PhotoClickListener(this));
        gallery_layout.setOnClickListener(new GalleryClickListener(this));
        cancel_layout.setOnClickListener(new CancelClickListener(this));
        photoDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = photoDialog.getWindow().getAttributes();
        lp.width = (int) Utils.getScreemWidth(con);
        lp.dimAmount = 0.6f;
        photoDialog.getWindow().setAttributes(lp);
        photoDialog.getWindow().setGravity(Gravity.BOTTOM);
        photoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        photoDialog.show();
        photoDialog.setCanceledOnTouchOutside(true);
    }
    //拍照
    public void takePhoto(){
        Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
        // Only with storage mounted is the camera told, through the "output" key
        // (MediaStore.EXTRA_OUTPUT), to write a full picture to a timestamped file in the storage
        // root. Otherwise the camera returns just a small bitmap in the result's "data" extra.
        if (isSdcardMounted()) {
            cameraFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            intent.putExtra("output", Uri.fromFile(cameraFile));
        }
        startActivityForResult(intent,REQUEST_CODE_CAMERA);
    }
    //无目标返回值拍照
    public void takePhotoWithoutOutput(){
        // Without an output file the picture only comes back as the result's "data" bitmap, which
        // onActivityResult reads first.
        Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(intent,REQUEST_CODE_CAMERA);
    }

    /**
     * Handles only REQUEST_CODE_CAMERA, and a cancelled capture changes nothing. The picture is
     * copied into IMAGE_DIR under a new timestamp name and recorded as a selected ImageItem. It is
     * then read back from that copy and rotated by the angle ImageUtils.getPictureDegree reports
     * before it reaches the grid. If reading back throws IOException, the photo stays out of both
     * lists.
     */
    protected void onActivityResult(int requestCodw,int resultCode,Intent result){
                if(requestCodw==REQUEST_CODE_CAMERA){
                    if(isSdcardMounted()){
                        if(resultCode==RESULT_OK){
                            Bitmap bmp = result != null && result.getExtras() != null ? (Bitmap) result.getExtras().get("data") : null;
                            if (bmp == null) {
                                // takePhoto gave the camera a file: the picture is there, not in the result
                                bmp = BitmapFactory.decodeFile(cameraFile.getPath());
                            }
                            String imageName = String.valueOf(System.currentTimeMillis());
                            ImageUtils.saveBitmap(bmp,  imageName+ ".jpg", new File(IMAGE_DIR), 100);
                            photoPath = (new File(IMAGE_DIR + imageName + ".jpg")).getPath();
                            ImageItem item = new ImageItem();
                            item.filePath =item.url =photoPath ;
                            item.setSelected(true);
                            try {
                                int degress = ImageUtils.getPictureDegree(photoPath);
                                Bitmap align7Bmp = ImageUtils.rotateBitmap(BitmapLoader.loadBitmap(photoPath), degress);
                                item.setBitmap(align7Bmp);
                                imageItems.add(item);
                                Log.i(TAG, "bitmapList" + bitmapList.size());
                                // Keeps the icon last: size 1 (icon only) puts the photo at 0, and
                                // size 4 (three photos and the icon) inserts at 3. From size 8 on,
                                // the last cell is replaced by the photo, e.g. 7 photos plus the
                                // icon become 8 photos and no icon.
                                if (bitmapList.size()<2) {
                                    bitmapList.add(0, align7Bmp);
                                } else if(bitmapList.size()<8){
                                    bitmapList.add(bitmapList.size() - 1, align7Bmp);
                                }else{
                                    bitmapList.remove(bitmapList.size()-1);
                                    bitmapList.add(align7Bmp);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.i(TAG, "e" + e.toString());
                            }
                        }
                    }else {
                        Toast.makeText(OrderEvaluateEditActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                }
        super.onActivityResult(requestCodw,resultCode,result);
    }


    /**
     * True only for MEDIA_MOUNTED; storage mounted read-only counts as not mounted.
     */
    private boolean isSdcardMounted() {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(
           Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Item clicks and long clicks on grid cells go to listener classes that are given this screen.
     */
    private void initGridListeners() {
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));
    }

    /**
     * Photos that may still be added: MAX_IMAGE_COUNT minus imageItems.size(), never below 0, so 6
     * photos leave 3 and 10 leave 0. The result is also 0 when imageItems is null.
     */
    final int getRemainingCount() {
        int count = 0;
        if (imageItems != null) {
            count = MAX_IMAGE_COUNT - imageItems.size();
            if (count < 0) {
                count = 0;
            }
        }
        return count;
    }

    /**
     * 获取评价的预置文本
     */
    private void loadCommentPreinstall(String orderID, int showProgress) {
        // Without network only a toast shows. With showProgress 1 the shared progress dialog opens
        // before the request is queued, and the reply goes to PreinstallResponseListener or
        // PreinstallErrorListener.
        if (!BusinessUtil.isNetworkConnected(context)) {
            BusinessUtil.toastShort(context, "呀！没网络了");
        } else {
            if (showProgress == 1) BusinessUtil.showMyDialog(context);
            CommentPreinstallRequest commentPreinstallRequest = new CommentPreinstallRequest(OrderEvaluateEditActivity.this, 1, "http://api.travel.example/api/morder/commentpreinstall",
                    new PreinstallResponseListener(this), new PreinstallErrorListener(this), orderID);
            SingletonRequestQueue.getInstance(context).getRequestQueue().add(commentPreinstallRequest);
        }
    }

    /**
     * Needs at least one entry and shows only the first; an empty list throws
     * IndexOutOfBoundsException.
     */
    View createSingleSampleView(List<String> list) {
        View view = inflater.inflate(R.layout.text_view_evaluatesamle_single_rect, null);
        TextView sample1 = (TextView) view.findViewById(R.id.tv_sample1);
        sample1.setText(list.get(0).toString());
        return view;
    }

    /**
     * Needs at least two entries and shows the first two in the two text views.
     */
    View createDoubleSampleView(List<String> list) {
        View view = inflater.inflate(R.layout.text_view_evaluatesamle_double_rect, null);
        TextView sample1 = (TextView) view.findViewById(R.id.tv_sample1);
        TextView sample2 = (TextView) view.findViewById(R.id.tv_sample2);

        sample1.setText(list.get(0).toString());
        sample2.setText(list.get(1).toString());
        return view;

    }



    /**
     * Grid adapter with one cell per entry of a bitmap list held by reference; the outer itemSize
     * sets each cell's size. Cells are known by position only: getItem gives null and getItemId 0.
     */
    class ImageAdapter extends BaseAdapter {
        private Context context;
        private List<Bitmap> bitmaps;
        private LayoutInflater inflater;

        public ImageAdapter(Context paramContext,List<Bitmap> bitmaps) {
            this.context = paramContext;
            this.bitmaps = bitmaps;
            inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return bitmaps.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled cell through its ViewHolder tag, or else inflates a new one. The
         * image's layout params are cast to LinearLayout.LayoutParams, so the image must sit in a
         * LinearLayout in that layout. The side is itemSize cut to an int, e.g. 174.6 becomes 174,
         * and the image view is tagged with its position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.image_orderevaluate_edit_rect, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
            params.width = (int) (itemSize);
            params.height = (int) (itemSize);
            viewHolder.imageView.setLayoutParams(params);
            Bitmap bitmap = bitmaps.get(position);
            viewHolder.imageView.setImageBitmap(bitmap);
            viewHolder.imageView.setTag(position);
            return convertView;
        }

        public class ViewHolder {
            ImageView imageView;
            public ViewHolder() {
            }
        }
    }


    /**
     * Sends message 0 to the EvaluateHandler made in onCreate; if run before onCreate, handler
     * would still be null.
     */
    class SendEmptyRunnable implements Runnable {
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

}

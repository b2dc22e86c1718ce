/*
 * Final guidance page. It shows the ad image and ad bean held by the host LanchActivity, fading
 * the image in, and a tap on the image or the enter text opens MainActivity. Which extra goes with
 * that launch depends on the bean: a product ID, an activity list or a URL, or nothing when no
 * field applies. The host activity is then finished. getAdPicture can also post to the advert
 * endpoint with Volley; on success it replaces the bean and loads the new image into the same
 * view.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.beans.FirstPageFocusBean;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.picturecache.DownLoadImage;
import com.ixnotix.results.ThreeSortResult;
import com.ixnotix.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuidanceFragment3 extends Fragment implements View.OnClickListener {
    private View v;
    private Context mContext;
    private ImageView imageAd;
    private TextView tvEnter, tvAdvert;
    private FirstPageFocusBean bean;
    private DownLoadImage loadImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_guid3, null);
        mContext = getActivity();
        initView();
        tvEnter.setOnClickListener(this);
        imageAd.setOnClickListener(this);
        loadImage = new DownLoadImage();
        // The host must be a LanchActivity, or this cast throws. The bitmap is shown and faded in
        // only if the host already has one.
        if (((LanchActivity)getActivity()).getBitmapAd()!=null){
            imageAd.setImageBitmap(((LanchActivity)getActivity()).getBitmapAd());
            imageAd.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_in_1s));
        }
        // bean stays null if the host has none, and a tap then opens MainActivity with no extras.
        if (((LanchActivity)getActivity()).getBean() != null){
            bean = ((LanchActivity)getActivity()).getBean();
        }
        return v;
    }

    private void initView() {
        tvAdvert = (TextView) v.findViewById(R.id.tv_advert);
        tvEnter = (TextView) v.findViewById(R.id.tv_enter);
        imageAd = (ImageView) v.findViewById(R.id.image_ad);
        LinearLayout.LayoutParams paramImageAd = (LinearLayout.LayoutParams) imageAd.getLayoutParams();
        paramImageAd.width = (int) Utils.getScreemWidth(mContext);
        // The division here is by a float, then truncated. Example: a width of 1080 gives 1323.38,
        // stored as 1323.
        paramImageAd.height = (int) (Utils.getScreemWidth(mContext) * 870 / 710f);
        imageAd.setLayoutParams(paramImageAd);
    }

    /**
     * Finishing the host as well keeps the back button from returning to the guidance pages.
     */
    private void startMainActivity(){
        Intent intent = new Intent();
        intent.setClass(mContext,MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private void startAp(){
        // Checks in order: a non-empty ID, then a non-null bean list, then a non-empty URL.
        // Example: an empty ID, a null list and a set URL send only "url".
        if (bean != null) {
            Intent intent = new Intent();
            if (bean.getId() != null && !bean.getId().equals("")) {
                //产品open
                intent.setClass(mContext, MainActivity.class);
                intent.putExtra("productID", bean.getId());
                startActivity(intent);
                getActivity().finish();
            } else if (bean.getBeanList() != null) {
                //活动open
                intent.setClass(mContext, MainActivity.class);
                // The cast requires getBeanList to return an ArrayList; the elements are expected
                // to be Parcelable so they can travel in the Intent.
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) bean.getBeanList());
                startActivity(intent);
                getActivity().finish();
            } else if (bean.getUrl() != null && !bean.getUrl().equals("")) {
                //地址open
                intent.setClass(mContext, MainActivity.class);
                intent.putExtra("url", bean.getUrl());
                startActivity(intent);
                getActivity().finish();
            }else {
                startMainActivity();
            }
        }else {
            startMainActivity();
        }
    }

    private void getAdPicture() {
        // POST to the advert endpoint, with its form parameters supplied by getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.travel.example/api/mindex/advert",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ThreeSortResult result = new ThreeSortResult(mContext);
                        try {
                            // A body that is not valid JSON returns early and leaves bean and
                            // image unchanged.
                            result.fromJsonToStr(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Replacing bean means the next tap follows the fetched ad. The image is
                        // set later, in the DownLoadImage callback.
                        if (result.getBean() != null) {
                            bean = result.getBean();
                            loadImage.loadImage(result.getBean().getImg(), new DownLoadImage.ImageCallBack() {
                                @Override
                                public void imageLoad(Bitmap view) {
                                    imageAd.setImageBitmap(view);
                                }
                            });
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = ParamsUtil.getDefaultMap(mContext);
                return map;
            }
        };
        // The request is queued on the shared queue from SingletonRequestQueue.
        SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // The image and the enter text both lead to the same navigation.
            case R.id.image_ad:
            case R.id.tv_enter:
                startAp();
                break;
        }
    }
}

/*
 * Shows a second guidance image, sized to the full screen width with a height set from a 710:870
 * ratio.
 */
package com.ixnotix;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnotix.utils.Utils;

public class GuidanceFragment2 extends Fragment {
    private View v;
    private ImageView imageAd;
    private Context mContext;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_guid2,null);
        mContext = getActivity();
        initView();
        return v;
    }

    private void initView() {
        imageAd = (ImageView)v.findViewById(R.id.image_ad);
        LinearLayout.LayoutParams paramImageAd = (LinearLayout.LayoutParams) imageAd.getLayoutParams();
        int creemWidth = (int) Utils.getScreemWidth(mContext);
        paramImageAd.width = creemWidth;
        // The multiplication runs before the integer division, so precision is kept. Example: a
        // width of 720 gives 626400 / 710 = 882.
        paramImageAd.height = creemWidth * 870/710;
        imageAd.setLayoutParams(paramImageAd);
    }
}

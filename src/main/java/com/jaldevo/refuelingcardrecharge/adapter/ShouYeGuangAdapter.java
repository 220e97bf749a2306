/*
 * Ad rows that show a title and load the image with Glide, centre-cropped, from the ad_code path
 * appended to a fixed site address.
 */
package com.jaldevo.refuelingcardrecharge.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.bean.ShouYeBean;

import java.util.List;

// Home-page ads: image and title
public class ShouYeGuangAdapter extends BaseListAdapter<ShouYeBean.DataBean.ShujuBean> {

    public ShouYeGuangAdapter(Context context, List<ShouYeBean.DataBean.ShujuBean> list) {
        super(context, list, R.layout.item_shou_ye_guang);
    }

    @Override
    protected void bindView(ViewHolder holder, ShouYeBean.DataBean.ShujuBean item, int position) {
        holder.setText(R.id.tv_title, item.getTitle());
        // ad_code is glued on with no separator, so it must start with a slash for the address to
        // be well formed.
        Glide.with(mContext).load("https://www.fuelcard.example" + item.getAd_code()).centerCrop()
                .into((ImageView) holder.get(R.id.iv_image));
    }
}

/*
 * Binds each dynamic entry of a feed to a row showing an avatar, a shortened nickname, a relative
 * time, age, a gender icon, comment and praise counts, an optional distance, the entry's words, an
 * image strip and a photo grid whose column count and cell size depend on how many photos there
 * are. Every clickable part stores the entry in its view tag. Clicks come back to onClick or to
 * MarsDynamicItemClickListener, which read that entry. The grid and ll_1 open the detail screen
 * through openDetail, and ll_2 posts a praise request after a network check and a login check. The
 * context must be a FragmentActivity, because several fields cast it during construction.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MarsDynamicDetailActivity;
import com.lormenia.qwb.activity.MarsHomePageActivity;
import com.lormenia.qwb.model.MarsDynamic;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.CircleImageView;
import com.lormenia.qwb.widget.ToastUtils;

public class MarsDynamicAdapter extends ItemListAdapter<MarsDynamic.DataEntity> implements View.OnClickListener {
    com.lormenia.qwb.widget.LoadingDialog progressDialog;
    /**
     * These initializers run after super(context) returns, and each one casts context to
     * FragmentActivity.
     */
    private final int screenHeight = ScreenUtils.getDisplayMetrics((FragmentActivity) context).heightPixels;
    private final int screenContentWidth = ScreenUtils.getDisplayMetrics((FragmentActivity) context).widthPixels - ScreenUtils.dip2px(context, 15f);
    /**
     * Cell size for two photos: half the screen width minus 15dp. On a 1080 px screen where 15dp
     * is 45 px, this is 540 - 45 = 495 px.
     */
    private final int halfWidth = ScreenUtils.getDisplayMetrics((FragmentActivity) context).widthPixels / 2 - ScreenUtils.dip2px(context, 15f);
    /**
     * Cell size for three or more photos. On the same screen it is 360 - 45 = 315 px.
     */
    private final int thirdWidth = ScreenUtils.getDisplayMetrics((FragmentActivity) context).widthPixels / 3 - ScreenUtils.dip2px(context, 15f);
    /**
     * One options object, built once and reused for every avatar load.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions headOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);
    /**
     * When true, avatar clicks do nothing; it can only be set through the two-argument
     * constructor.
     */
    private boolean disableProfileClick;
    /**
     * False by default, so the distance label stays hidden until setShowDistance(true) is called.
     */
    private boolean showDistance;

    public MarsDynamicAdapter(Context context) {
        this(context, false);
    }

    public MarsDynamicAdapter(Context context, boolean disableProfileClick) {
        super(context);
        progressDialog = new com.lormenia.qwb.widget.LoadingDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(true);
        this.disableProfileClick = disableProfileClick;
    }

    /**
     * A recycled row's grid already holds an adapter. That adapter is cleared and given the new
     * square size; otherwise a new one is created in loading style. The cast assumes the grid only
     * ever holds an ImageAppointSizeAdapter. A size of 0 leaves each cell's size to its image
     * data.
     */
    private ImageAppointSizeAdapter createGridAdapter(GridView gridView, int size) {
        ImageAppointSizeAdapter adapter = (ImageAppointSizeAdapter) gridView.getAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.setWidth(size);
            adapter.setHeight(size);
        } else {
            adapter = new ImageAppointSizeAdapter(context, size, size, true);
        }
        return adapter;
    }

    void openDetail(MarsDynamic.DataEntity entity) {
        // Ignored when ClickUtils.isFastClick() returns true.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Started for result with request code 100, so the hosting FragmentActivity's
        // onActivityResult receives code 100 when the detail screen finishes.
        Intent intent = new Intent(context, MarsDynamicDetailActivity.class);
        intent.putExtra("id", entity.id);
        ((FragmentActivity) context).startActivityForResult(intent, 100);
    }

    private void openHomePage(MarsDynamic.DataEntity entity) {
        Intent intent = new Intent(context, MarsHomePageActivity.class);
        intent.putExtra("name", entity.nickname);
        intent.putExtra("uid", entity.uid);
        context.startActivity(intent);
    }

    private void praise(final MarsDynamic.DataEntity dayEntity) {
        // Posts ac=my_mars, operate=dyna_zan and the entry's id. PraiseCallback receives both this
        // adapter and the entry.
        RequestParams params = new RequestParams();
        params.add("ac", "my_mars");
        params.add("operate", "dyna_zan");
        params.add("dynamic_id", dayEntity.id);
        NetworkUtils.post(context, params, new PraiseCallback(this, dayEntity));
    }

    public void setShortenedTitle(String fullTitle, MarsDynamicViewHolder viewHolder) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(fullTitle)) {
            char[] name = fullTitle.toCharArray();
            Logger.logInfo("-------" + name.length);
            // Titles longer than 10 chars keep their first 10 chars plus "...". A 12-char nickname
            // shows its first 10 chars and then "...", while one of exactly 10 chars is shown
            // unchanged. An empty or null title leaves nameView with whatever text the recycled
            // row had.
            if (name.length > 10) {
                for (int i = 0; i < 10; i++) {
                    builder.append(name[i]);
                }
                viewHolder.nameView.setText(builder.toString() + "...");
            } else {
                viewHolder.nameView.setText(fullTitle);
            }

        }
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarsDynamicViewHolder viewHolder;
        // A new row looks up its views once and stores the holder in its tag; recycled rows read
        // the holder back from the tag.
        if (convertView == null) {
            viewHolder = new MarsDynamicViewHolder();
            convertView = inflater.inflate(R.layout.item_mars_dynamic, parent, false);
            viewHolder.logoView = (CircleImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.ageView = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.genderView = (ImageView) convertView.findViewById(R.id.iv_gender);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.dataLayout = (LinearLayout) convertView.findViewById(R.id.ll_data);
            viewHolder.layout1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
            viewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.ll_2);

            viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridview);
            viewHolder.heartView = (ImageView) convertView.findViewById(R.id.iv_0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MarsDynamicViewHolder) convertView.getTag();
        }

        MarsDynamic.DataEntity entity = getItem(position);
        // onClick later reads this entry back from the avatar's tag.
        viewHolder.logoView.setTag(entity);
        viewHolder.logoView.setOnClickListener(this);
        // The tag was set to this entry just above, so url always equals entity.head_image_url. As
        // a result, the default head is shown first and the avatar load then always runs.
        Object data = viewHolder.logoView.getTag();
        String url = null;
        if (data != null) {
            url = ((MarsDynamic.DataEntity) data).head_image_url;
        }
        viewHolder.logoView.setImageResource(R.drawable.ic_default_head);
        if (TextUtils.equals(entity.head_image_url, url)) {
            ImageUtils.displayImage(imageLoader, entity.head_image_url, viewHolder.logoView, resources.getString(R.string.image_style_head), headOptions);
            viewHolder.logoView.setTag(entity);
        }

        setShortenedTitle(entity.nickname, viewHolder);
        viewHolder.timeView.setText(DateUtils.getTimeAgo(entity.ctime));
        viewHolder.ageView.setText(resources.getString(R.string.userinfo_age_int, entity.age));
        // A parsed sex of 1 shows the female icon; any other parsed value shows the male icon.
        if (1 == NumberUtils.parseIntSafe(entity.sex)) {
            viewHolder.genderView.setImageResource(R.drawable.ic_gender_female);
        } else {
            viewHolder.genderView.setImageResource(R.drawable.ic_gender_male);
        }
        viewHolder.messageView.setText(resources.getString(R.string.bracket_s, entity.comments));
        // isPraise 0 colours the praise count gray (t999999); any other value uses the primary
        // colour.
        int colorId = NumberUtils.parseIntSafe(entity.isPraise) == 0 ? R.color.t999999 : R.color.primary_color;
        viewHolder.countView.setText(resources.getString(R.string.bracket_s, entity.praise_count));
        viewHolder.countView.setTextColor(resources.getColor(colorId));
        // Distance is parsed as a float and formatted only when showDistance is on; otherwise the
        // label is removed from the layout.
        if (!showDistance) {
            viewHolder.distanceView.setVisibility(View.GONE);
        } else {
            viewHolder.distanceView.setVisibility(View.VISIBLE);
            viewHolder.distanceView.setText(DateUtils.formatDistance(NumberUtils.parseFloatSafe(entity.distance)));
        }
        viewHolder.titleView.setText(entity.words);
        ImageLoaderUtils.displayImages(context, viewHolder.dataLayout, entity.mars_images, imageLoader);

        // Both click areas carry the entry in their tag so that onClick can find it.
        viewHolder.layout1.setTag(entity);
        viewHolder.layout1.setOnClickListener(this);
        viewHolder.layout2.setTag(entity);
        viewHolder.layout2.setOnClickListener(this);
        // isPraise 0 selects ic_heart_pressed; any other value selects ic_heart_normal.
        int id = NumberUtils.parseIntSafe(entity.isPraise) == 0 ? R.drawable.ic_heart_pressed : R.drawable.ic_heart_normal;
        viewHolder.heartView.setImageResource(id);

        // entity.images must be non-null; an empty list hides the grid.
        if (entity.images.size() <= 0) {
            viewHolder.gridView.setVisibility(View.GONE);
        } else {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            ImageAppointSizeAdapter childAdapter;
            // One photo gives one column with size 0, so the cell takes its size from the image
            // data or from the screen content width. Two photos give two halfWidth squares, and
            // three or more give three columns of thirdWidth.
            if (entity.images.size() == 1) {
                viewHolder.gridView.setNumColumns(1);
                childAdapter = createGridAdapter(viewHolder.gridView, 0);
            } else if (entity.images.size() == 2) {
                viewHolder.gridView.setNumColumns(2);
                childAdapter = createGridAdapter(viewHolder.gridView, halfWidth);
            } else {
                viewHolder.gridView.setNumColumns(3);
                childAdapter = createGridAdapter(viewHolder.gridView, thirdWidth);
            }
            // The adapter is set again even when it was reused, and the click listener is replaced
            // by one bound to this row's entry.
            viewHolder.gridView.setAdapter(childAdapter);
            viewHolder.gridView.setOnItemClickListener(new MarsDynamicItemClickListener(this, entity));
            // A non-empty images_x is converted using the screen content width and the screen
            // height; otherwise the plain images list is turned into Image items.
            if (entity.images_x != null && entity.images_x.size() > 0) {
                childAdapter.setData(ImageLoaderUtils.convertImages(entity.images_x, screenContentWidth, screenHeight));
            } else {
                childAdapter.setData(ImageLoaderUtils.toImageList(entity.images));
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Each view that uses this listener has an entry tag set in getView; the view id picks the
        // action.
        MarsDynamic.DataEntity entity = (MarsDynamic.DataEntity) v.getTag();
        switch (v.getId()) {
            case R.id.iv_logo:
                if (!disableProfileClick) {
                    openHomePage(entity);
                }
                break;
            case R.id.gridview:
            case R.id.ll_1:
                openDetail(entity);
                break;
            case R.id.ll_2:
                // With no network, net_error is shown and nothing is sent. With a network, the
                // praise is posted only when checkLogin returns true.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, R.string.net_error, 3500);
                    return;
                }
                if (AccountManager.checkLogin(context, true)) {
                    praise(entity);
                }
                break;
        }
    }
}

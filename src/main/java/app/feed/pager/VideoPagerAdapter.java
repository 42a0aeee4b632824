/*
 * Feeds ViewPager pages from a list of VideoItem entries and reuses page views. instantiateItem
 * takes a pooled view or inflates a new one, binds the cover and title, attaches the item key to
 * PlaybackProgressStore and adds the view. destroyItem removes the view, detaches the key and
 * pools the view. A ViewHolder stored as each view's tag survives reuse.
 */
package app.feed.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.ellatia.widget.video.cache.PlaybackProgressStore;
import app.ui.tiktok.model.VideoItem;

import cn.ixrelia.ju.ellatia.R;
import cn.ixrelia.ju.ellatia.widget.video.TikTokView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {

    /**
     * A null list reports zero pages from getCount.
     */
    public List<VideoItem> items;

    /**
     * Views queue here after destroyItem; instantiateItem takes the first one, so each pooled view
     * is handed out once before it returns.
     */
    public List<View> recycledViews = new ArrayList<>();

    public VideoPagerAdapter(List<VideoItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        Context context = container.getContext();
        if (recycledViews.size() > 0) {
            view = recycledViews.get(0);
            // Taking the view out of the pool keeps it from being bound to two pages at once.
            recycledViews.remove(0);
        }
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        VideoItem item = items.get(position);
        // Paired with the detach in destroyItem for the same item key.
        PlaybackProgressStore.getInstance(context).attach(item.key, position);

        // 加载封面
        Glide.with(context).load(item.coverUrl).placeholder(android.R.color.white).into(holder.coverView);
        // 标题
        holder.titleView.setText(item.title);
        holder.titleView.setOnClickListener(new TitleClickListener(this, context));

        // 初始化当前position
        holder.position = position;

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        VideoItem item = items.get(position);
        // Looks up the item at this position again, so the detached key matches the attached one
        // only if items has not shifted since instantiateItem.
        PlaybackProgressStore.getInstance(container.getContext()).detach(item.key);
        recycledViews.add(view);
    }

    public static class ViewHolder {
        // 视频
        public TikTokView videoView;
        // 封面
        public ImageView coverView;
        // 标题
        public TextView titleView;
        public FrameLayout containerView;
        // 在List中的位置
        public int position;

        public ViewHolder(View view) {
            videoView = view.findViewById(R.id.tiktok_View);

            // Title and cover are searched under the video view, so the layout must nest them
            // inside it.
            titleView = videoView.findViewById(R.id.show_text);

            coverView = videoView.findViewById(R.id.iv_thumb);

            containerView = view.findViewById(R.id.container);

            view.setTag(this);
        }
    }
}

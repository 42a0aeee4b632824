/*
 * Shows a short fixed-text toast when a title view is clicked; onClick uses only the stored
 * context, and the adapter is only kept.
 */
package app.feed.pager;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class TitleClickListener implements View.OnClickListener {
    public final Context context;
    public final VideoPagerAdapter adapter;

    public TitleClickListener(VideoPagerAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(context, "点击了标题", Toast.LENGTH_SHORT).show();
    }
}

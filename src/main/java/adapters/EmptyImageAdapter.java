/*
 * Supplies a ViewPager with exactly one page, a center-cropped ImageView showing a built-in
 * drawable, for use when there are no album images. Each page view is also the key object returned
 * from instantiateItem, so isViewFromObject compares by identity.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import ir.rensazo.gymShowAthlete.R;

/**
 * The one page shown when a gym has no album images: the app's placeholder image.
 */
public class EmptyImageAdapter extends PagerAdapter {
    private Context context;

    public EmptyImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at one, so the pager only ever asks for position 0.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.gymshow_on);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

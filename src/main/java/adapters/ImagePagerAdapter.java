/*
 * Pages through a list of ImageItem entries, building one ImageView per position and having Glide
 * load it from a URL. The URL is made of the configured gym image base, the stored token, the gym
 * id, the type and the item's file name. The page view also serves as the pager's key object: it
 * is added in instantiateItem and removed in destroyItem.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.ImageItem;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * Pages through a gym's album images, loaded from the gym image address by file name.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageItem> images;
    private String gymId;
    private int type;

    public ImagePagerAdapter(Context context, List<ImageItem> images, String gymId, int type) {
        this.context = context;
        this.images = images;
        this.gymId = gymId;
        this.type = type;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The token id is appended directly after the base string with no separator. For example,
        // gymId "5", type 2 and file name "a.jpg" give a URL ending in
        // "&gymId=5&type=2&fileName=a.jpg".
        String url = AppConfig.gymImageUrl + AppPrefs.getInstance().getTokenId() + "&gymId=" + gymId
                + "&type=" + type + "&fileName=" + images.get(position).getImgUrl();
        // If the load fails, Glide shows the built-in placeholder drawable instead.
        Glide.with(context).load(url).error(R.drawable.gymshow_on).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

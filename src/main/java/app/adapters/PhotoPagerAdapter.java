/*
 * Supplies ViewPager pages for a weight photo gallery. Each page inflates a layout, builds the
 * image URL from the config base, the stored token, the athlete identifier and the WeightSave file
 * name, and loads it into a zoomable PhotoView with Glide. The adapter works directly on static
 * views and arrays of WeightGalleryActivity. When an image arrives it hides the overlay and sets
 * loadedFlags at that page's position. It also turns the header image into a back button, and a
 * tap on the photo either collapses the note or slides the details and footer bars out or in.
 * controlsVisible is one field shared by all pages, so the toggle state carries over when paging.
 * Pages are added in instantiateItem and removed in destroyItem.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.chrisbanes.photoview.PhotoView;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.WeightGalleryActivity;
import ir.rensazo.gymShowAthlete.Model.WeightSave;

import java.util.List;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import timber.log.Timber;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private List images;
    private LayoutInflater inflater;
    /**
     * True means the details and footer bars are showing. All pages share it, so a tap on any page
     * flips the same state.
     */
    private boolean controlsVisible = true;
    /**
     * Scratch fields overwritten on each instantiateItem. The Glide listener uses the captured
     * position, not these fields.
     */
    private WeightSave currentImage;
    private String imageUrl = "";
    /**
     * Read once when the adapter is built. A token that changes later is not picked up by this
     * instance.
     */
    private String authToken = AppPrefs.peekInstance().getTokenId();


    public PhotoPagerAdapter(Context context, List images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root as the page key, so a plain identity check
        // matches a view to its page.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.weight_gal_image_layout, container, false);
        final PhotoView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
        final RelativeLayout menuLayout = (RelativeLayout) viewLayout.findViewById(R.id.menuLayout);
        // These header and counter settings run again for every page created. Each run sets the
        // same values, so the order pages load in does not matter.
        menuLayout.setBackgroundColor(context.getResources().getColor(R.color.semiTrans));
        WeightGalleryActivity.headerImage.setImageResource(R.drawable.arrow_back);
        WeightGalleryActivity.pageCounter.setTextColor(context.getResources().getColor(R.color.black2));
        currentImage = (WeightSave) images.get(position);

        // The token follows the base directly, then the athlete and file-name parameters are
        // appended. Only the file name is logged because the full address carries the token.
        imageUrl = AppConfig.weightImageUrl + authToken + "&athleteId=" + AppPrefs.peekInstance().getIdentifier() + "&fileName=" + currentImage.getImage();
        // the address carries the token, so only the file name is logged
        Timber.tag("imgUrl").d("&fileName=" + currentImage.getImage());
        ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .skipMemoryCache(false))
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .listener(new RequestListener() {
                    // Returning false leaves failure handling to Glide. The overlay stays visible
                    // and loadedFlags is not set for this position.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // The loaded resource is cast to Drawable because this request loads a
                        // drawable into a PhotoView.
                        return markImageLoaded((Drawable)resource, model, target, dataSource, isFirstResource);
                    }
                    // Returning false still lets Glide put the drawable into imgDisplay. The flag
                    // stored here only records that this page loaded.
                    public boolean markImageLoaded(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        WeightGalleryActivity.overlayLayout.setVisibility(View.GONE);
                        // loadedFlags is indexed by page position, so the array must be at least
                        // getCount long.
                        WeightGalleryActivity.loadedFlags[position] = 1;
                        return false;
                    }
                })
                .into(imgDisplay);

        // BUTTONS CLICK LISTENER

        WeightGalleryActivity.headerImage.setOnClickListener(new View.OnClickListener() {
            // Every page created sets this listener again. Each one finishes the host, so the
            // context passed in must be an Activity.
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });


        imgDisplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Timber.tag("bottonLayout1").d("bottonLayout1");
                        // While the note is expanded, a tap only collapses it and leaves the bars
                        // alone.
                        if (WeightGalleryActivity.noteText.isExpanded()) {
                            WeightGalleryActivity.noteText.collapse();
                        } else {
                            // Slides the details bar up and the footer down to hide them, or the
                            // reverse to show them, each over 500 ms. The flag flips before the
                            // animation starts.
                            if (controlsVisible) {
                                controlsVisible = false;
                                YoYo.with(Techniques.SlideOutUp)
                                        .duration(500)
                                        .playOn(WeightGalleryActivity.detailsLayout);
                                YoYo.with(Techniques.SlideOutDown)
                                        .duration(500)
                                        .playOn(WeightGalleryActivity.footerLayout);
                            } else {
                                controlsVisible = true;
                                YoYo.with(Techniques.SlideInDown)
                                        .duration(500)
                                        .playOn(WeightGalleryActivity.detailsLayout);
                                YoYo.with(Techniques.SlideInUp)
                                        .duration(500)
                                        .playOn(WeightGalleryActivity.footerLayout);
                            }
                        }
                    }
                });


        ((ViewPager) container).addView(viewLayout);

        // The returned view is the key object that isViewFromObject and destroyItem receive.
        return viewLayout;
    }

    /**
     * The object is the page root from instantiateItem, so the RelativeLayout cast relies on that
     * layout's root type.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}

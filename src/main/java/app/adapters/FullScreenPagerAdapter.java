/*
 * Supplies the pages of a full-screen image ViewPager. Each page inflates a layout holding a
 * zoomable PhotoView and a knob icon, and restyles the host activity's static close button and
 * counter text according to mode. It then builds an image URL from contentType, itemId, the saved
 * token and the path at that position, and loads it with Glide. A loaded image hides the
 * activity's progress layout and marks its position in loadedStates. Tapping a photo slides the
 * activity's header (and for most types the footer) out or in, tracked by one adapter-wide flag.
 * FullScreenViewActivity's static views and arrays must be set before the pager asks for pages,
 * and the context must be an Activity.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.chrisbanes.photoview.PhotoView;

import timber.log.Timber;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.FullScreenViewActivity;

import java.util.ArrayList;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class FullScreenPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Raw list of entries. Most content types treat each entry as a file name appended to a URL,
     * while types 7 and 12 cast it to String and use it as the full URL.
     */
    private ArrayList paths;
    /**
     * Colour scheme selector: 0, 1 and 2 each restyle the page, and any other value leaves the
     * layout and activity defaults untouched.
     */
    private int mode;
    private LayoutInflater inflater;
    /**
     * contentType picks the URL template in instantiateItem, and itemId fills its id parameter.
     */
    private int contentType, itemId;
    /**
     * Shared by every page, so a tap on one page flips the state that the next tap on any page
     * reads.
     */
    private boolean infoVisible = true;
    /**
     * Overwritten on each instantiateItem call, so an unmatched contentType reuses the previous
     * page's URL, or the empty string for the first page.
     */
    private String imageUrl = "";
    /**
     * Read once when the adapter is built, so a later token change is not seen here.
     */
    private String token = AppPrefs.peekInstance().getTokenId();

    // constructor
    public FullScreenPagerAdapter(Context context, ArrayList paths, int mode, int itemId, int contentType) {
        this.context = context;
        this.paths = paths;
        this.mode = mode;
        this.itemId = itemId;
        this.contentType = contentType;
    }

    /**
     * The object is the root view returned by instantiateItem, so this cast needs that root to be
     * a RelativeLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // Page count follows the list size, and an empty list shows no pages.
        return this.paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false for attachToRoot avoids attaching the view here, because it is added to
        // the pager explicitly just before it is returned.
        View viewLayout = inflater.inflate(R.layout.full_screen_image, container, false);
        PhotoView photoView = viewLayout.findViewById(R.id.fullScreenPhotoView);
        final ImageView knob = viewLayout.findViewById(R.id.fullScreenKnob);
        RelativeLayout backLayout = viewLayout.findViewById(R.id.fullScreenBackLayout);

        // Activity-wide views are restyled on every page creation. Since mode never changes after
        // construction, each call writes the same values.
        if (mode == 0) {
            backLayout.setBackgroundColor(context.getResources().getColor(R.color.contrastColor));
            FullScreenViewActivity.pageImage.setImageResource(R.drawable.close_icon);
            FullScreenViewActivity.counterText.setTextColor(context.getResources().getColor(R.color.baseColor));
        }
        if (mode == 1) {
            backLayout.setBackgroundColor(context.getResources().getColor(R.color.baseColor));
            FullScreenViewActivity.pageImage.setImageResource(R.drawable.close_icon_inverse);
            FullScreenViewActivity.counterText.setTextColor(context.getResources().getColor(R.color.contrastColor));
        }
        if (mode == 2) {
            backLayout.setBackgroundColor(context.getResources().getColor(R.color.baseColor));
            FullScreenViewActivity.pageImage.setImageResource(R.drawable.close_icon);
            FullScreenViewActivity.counterText.setTextColor(context.getResources().getColor(R.color.baseColor));
        }
        // The knob icon is loaded for every page, but it is only made visible for content types 1,
        // 3, 9 and 11.
        Glide.with(context).load(R.drawable.knob_icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(knob);
        // Build the image URL for the current content type
        if (contentType == 1) {
            // Example: contentType 2, itemId 5 and path "a.jpg" give athleteImageUrl + token +
            // "&athleteId=5&fileName=a.jpg".
            imageUrl = AppConfig.coachImageUrl + token + "&coachId=" + itemId + "&fileName=" + paths.get(position);
            knob.setVisibility(View.VISIBLE);
        } else if (contentType == 2) {
            imageUrl = AppConfig.athleteImageUrl + token + "&athleteId=" + itemId + "&fileName=" + paths.get(position);
        } else if (contentType == 3) {
            imageUrl = AppConfig.gymImageUrl + token + "&gymId=" + itemId + "&fileName=" + paths.get(position);
            knob.setVisibility(View.VISIBLE);
        } else if (contentType == 4) {
            imageUrl = AppConfig.bodyImageUrl + token + "&genreId=" + itemId + "&fileName=" + paths.get(position);
        } else if (contentType == 10) {
            imageUrl = AppConfig.requestProgImageUrl + token + "&requestId=" + itemId + "&fileName=" + paths.get(position);
        } else if (contentType == 6) {
            imageUrl = AppConfig.newsImageUrl + token + "&newsId=" + itemId + "&fileName=" + paths.get(position);
        } else if (contentType == 7) {
            imageUrl = (String) paths.get(position);
        } else if (contentType == 8) {
            // Type 8 uses itemId as both the id and the file name, so every page of this type
            // requests the same image.
            imageUrl = AppConfig.gymNewsImageUrl + token + "&newsId=" + itemId + "&fileName=" + itemId;
        } else if (contentType == 9) {
            imageUrl = AppConfig.gymImageUrl + token + "&gymId=" + itemId + "&fileName=" + paths.get(position);
            knob.setVisibility(View.VISIBLE);
        } else if (contentType == 11) {
            // Food images take no token, so path "x" gives foodsImagesUrl + "x.jpg".
            imageUrl = AppConfig.foodsImagesUrl + paths.get(position) + ".jpg";
            knob.setVisibility(View.VISIBLE);
        } else if (contentType == 12) {
            imageUrl = (String) paths.get(position);
        }
        // The URL is logged with the token masked as "***". The null/empty check skips the replace
        // when there is no token to hide.
        Timber.tag("imgUrl").d((token == null || token.isEmpty()) ? imageUrl : imageUrl.replace(token, "***"));
        // Type 7 differs only in showing a placeholder while loading. Both branches bypass the
        // disk cache.
        if (contentType == 7) {
            Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.default_image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide run its normal failure handling. The
                            // progress layout stays visible and loadedStates is left unchanged.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            FullScreenViewActivity.progressLayout.setVisibility(View.GONE);
                            // loadedStates must have at least getCount() slots, or this write
                            // throws. The listener returns false so Glide still sets the drawable
                            // on the PhotoView.
                            FullScreenViewActivity.loadedStates[position] = 1;
                            return false;

                        }
                    })
                    .into(photoView);
        } else
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            FullScreenViewActivity.progressLayout.setVisibility(View.GONE);
                            FullScreenViewActivity.loadedStates[position] = 1;
                            return false;

                        }
                    })
                    .into(photoView);
        // close it when click show only
        FullScreenViewActivity.pageImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });

                // Types 4 and 9 toggle only the header, and every other type also toggles the
                // footer.
                if (contentType == 4 | contentType == 9) {
                    photoView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Timber.tag("bottonLayout1").d("bottonLayout1");
                            // The flag flips before the 500 ms animation starts, so a quick second
                            // tap plays the reverse animation at once.
                            if (infoVisible) {
                                infoVisible = false;
                                YoYo.with(Techniques.SlideOutUp)
                                        .duration(500)
                                        .playOn(FullScreenViewActivity.headerLayout);
                            } else {
                                infoVisible = true;
                                YoYo.with(Techniques.SlideInDown)
                                        .duration(500)
                                        .playOn(FullScreenViewActivity.headerLayout);
                            }
                        }
                    });
                } else

                    photoView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Timber.tag("bottonLayout1").d("bottonLayout1");
                            if (infoVisible) {
                                infoVisible = false;

                                // Header slides up and footer slides down together, moving both
                                // off opposite screen edges.
                                YoYo.with(Techniques.SlideOutUp)
                                        .duration(500)
                                        .playOn(FullScreenViewActivity.headerLayout);
                                YoYo.with(Techniques.SlideOutDown)
                                        .duration(500)
                                        .playOn(FullScreenViewActivity.footerLayout);
                            } else {
                                // Reverses the hide: the header slides back down and the footer
                                // back up, both over 500 ms.
                                infoVisible = true;

                                YoYo.with(Techniques.SlideInDown)
                                        .duration(500)
                                        .playOn(FullScreenViewActivity.headerLayout);

                                YoYo.with(Techniques.SlideInUp)
                                        .duration(500)
                                        .playOn(FullScreenViewActivity.footerLayout);
                            }
                        }
                    });
        ((ViewPager) container).addView(viewLayout);
        // This view is the key object that the pager later passes to isViewFromObject and
        // destroyItem.
        return viewLayout;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison, because each page's key object is its own root view.
        return view == ((RelativeLayout) object);
    }
}

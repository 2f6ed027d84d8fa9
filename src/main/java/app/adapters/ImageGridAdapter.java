/*
 * Fills a grid of thumbnails by building a server image URL for each list entry and loading it
 * with Glide. It then greys out every cell except the one at
 * FullScreenViewActivity.currentPosition. The constructor reads the stored token once and keeps an
 * owner id and an image type. bindImage turns the type into a URL built from an AppConfig base
 * URL, the token, the owner id and the file name taken from the list. currentPosition is a static
 * read only at bind time, so the highlighted cell changes only when rows are rebound.
 */
package app.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;

import ir.rensazo.gymShowAthlete.Activities.FullScreenViewActivity;

import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import timber.log.Timber;

public class ImageGridAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;
    /**
     * imageType picks the URL pattern in bindImage, and ownerId is sent as the coach, athlete,
     * gym, genre, request or news id depending on that type.
     */
    private int ownerId, imageType;
    /**
     * Shared by all cells. Its saturation is set to zero before each filter is built, so every
     * filter made from it turns the image greyscale.
     */
    private ColorMatrix colorMatrix = new ColorMatrix();

    private String imageUrl;
    private String token;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View imageView) {
            super(imageView);

            this.imageView = (ImageView) imageView.findViewById(R.id.imageView2);
        }
    }

    public ImageGridAdapter(List images, Context context, int ownerId, int imageType) {
        this.token = AppPrefs.peekInstance().getTokenId();
        this.items = images;
        this.context = context;
        this.ownerId = ownerId;
        this.imageType = imageType;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    public void bindImage(final ImageViewHolder holder, final int position) {
        // Reset so that a type with no branch below leaves an empty URL instead of the previous
        // row's address.
        imageUrl = "";

        if (imageType == 1) { //CoachAvatar
            // Most types add _thumb to the file name. Types 4 and 9 send the name as is, and type
            // 7 uses the list entry as the full URL. For example, type 2 with owner 15 and entry
            // abc yields athleteImageUrl + token + "&athleteId=15&fileName=abc_thumb".
            imageUrl = AppConfig.coachImageUrl + token + "&coachId=" + ownerId + "&fileName=" + (String) items.get(position) + "_thumb";
        } else if (imageType == 2) { //AthleteAvatar
            imageUrl = AppConfig.athleteImageUrl + token + "&athleteId=" + ownerId + "&fileName=" + ((String) items.get(position)) + "_thumb";
        } else if (imageType == 3) { //Gym Avatar
            imageUrl = AppConfig.gymImageUrl + token + "&gymId=" + ownerId + "&fileName=" + ((String) items.get(position)) + "_thumb";
        } else if (imageType == 4) { //BodyImage
            imageUrl = AppConfig.bodyImageUrl + token + "&genreId=" + ownerId + "&fileName=" + ((String) items.get(position));
        } else if (imageType == 10) { //request Image
            imageUrl = AppConfig.requestProgImageUrl + token + "&requestId=" + ownerId + "&fileName=" + ((String) items.get(position)) + "_thumb";
        } else if (imageType == 6) { //coach news
            imageUrl = AppConfig.newsImageUrl + token + "&newsId=" + ownerId + "&fileName=" + ((String) items.get(position)) + "_thumb";
        } else if (imageType == 7) { //directUrl
            imageUrl = (String) items.get(position);
        } else if (imageType == 8) { //load gymNews image
            imageUrl = AppConfig.gymNewsImageUrl + token + "&newsId=" + ownerId + "&fileName=" + ownerId + "_thumb";
        } else if (imageType == 9) { //load gym image
            imageUrl = AppConfig.gymImageUrl + token + "&gymId=" + ownerId + "&fileName=" + ((String) items.get(position));
        }

        Timber.tag("imgUrl5").d(imageUrl + "  .");


        // Direct URLs go through a custom target that sets the drawable and then requests a layout
        // pass, so the cell can resize to the loaded image. Other types load straight into the
        // ImageView. Both paths skip the disk cache.
        if (imageType == 7) {
            Glide.with(context).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(new ImageViewTarget(holder.imageView) {
                        @Override
                        protected void setResource(Object drawable) {
                            applyDrawable((Drawable) drawable);
                        }

                        protected void applyDrawable(Drawable d) {
                            holder.imageView.setImageDrawable(d);
                            holder.imageView.requestLayout();
                        }
                    });
        } else {
            Glide.with(context).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .into(holder.imageView);
        }

        // Only the cell whose position equals the viewer's current position keeps its colours. The
        // filter is cleared explicitly because a recycled view may still carry the greyscale
        // filter from an earlier bind.
        if (FullScreenViewActivity.currentPosition == position) {
            holder.imageView.setColorFilter(null);
        } else {
            colorMatrix.setSaturation(0);
            final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            holder.imageView.setColorFilter(filter);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Defers to RecyclerView's default implementation, which returns NO_ID, so items have no
        // stable ids.
        return super.getItemId(i);
    }
}

/*
 * Lists category images read from the app's assets. When one is tapped, it hands the choice to one
 * of three screens, picked by the index given to the constructor. Each bind opens the asset named
 * by the item, decodes it to a bitmap, re-encodes it as JPEG bytes and passes those bytes to Glide
 * for the thumbnail. A tap stores the one-based position in a static field of the target fragment
 * and shows the same image in that fragment's static preview view. It then dismisses the static
 * MoveCategoryDialog.dialog, so those static views and the dialog must exist before any tap.
 */
package app.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.athlete.form.ExpressUpdateFragment;
import app.database.MoveCategoryDialog;
import app.program.request.AthletePhotoFragment;
import app.request.ImageUploadFragment;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.MoveCatType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import timber.log.Timber;

public class MoveCatAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items;
    /**
     * targetIndex 1 routes taps to AthletePhotoFragment and 2 to ImageUploadFragment; other values
     * show the image in ExpressUpdateFragment, and only 3 also sets its selected value. layoutType
     * 2 picks the alternate row layout, and any other value picks the default one.
     */
    private int targetIndex, layoutType;
    private MoveCatType currentCat;
    private AssetManager assets;

    public MoveCatAdapter(Context context, List items, int type, int index) {
        this.context = context;
        this.items = items;
        this.layoutType = type;
        this.targetIndex = index;

        assets = context.getAssets();
    }

    @Override
    public MoveCatViewHolder onCreateViewHolder(ViewGroup parent, int t) {
        View view;

        // layoutType is fixed for the whole adapter, so the viewType argument is not used and
        // every row gets the same layout.
        if (layoutType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.move_cat_item_alt, parent, false);
            Timber.tag("type").d(layoutType + "");
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.move_cat_item, parent, false);
            Timber.tag("type").d(layoutType + "");
        }

        return new MoveCatViewHolder(view);
    }

    public void bindMoveCat(final MoveCatViewHolder holder, final int position) {
        currentCat = (MoveCatType) items.get(position);

        InputStream ims = null;
        try {
            // The asset path comes straight from the item's image name, relative to the assets
            // root; an IOException is only logged.
            ims = assets.open(currentCat.getCatImg());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The full asset is decoded, then compressed at JPEG quality 100 into memory, and Glide
        // loads those bytes. Disk caching is off because the source is already in memory, while
        // the memory cache stays on for list thumbnails.
        Bitmap bitmap = BitmapFactory.decodeStream(ims);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        RequestBuilder requestBuilder = Glide.with(context)
                .load(stream.toByteArray())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false);

        requestBuilder.into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again from the captured bind-time position, so the tap always
                // refers to the row as it was last bound.
                currentCat = (MoveCatType) items.get(position);

                // The stored value is the position plus one: tapping the first row stores 1, and
                // tapping the third stores 3.
                if (targetIndex == 1) {
                    AthletePhotoFragment.bodyType = position + 1;
                } else if (targetIndex == 2) {
                    ImageUploadFragment.bodyValue = position + 1;
                } else if (targetIndex == 3) {
                    ExpressUpdateFragment.selectedBodyType = position + 1;
                }

                InputStream ims = null;
                try {
                    ims = assets.open(currentCat.getCatImg());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                // The image is decoded and re-encoded the same way as the thumbnail, but the
                // preview also skips the memory cache.
                if (targetIndex == 1) {
                    RequestBuilder requestBuilder = Glide.with(context)
                            .load(stream.toByteArray())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);

                    requestBuilder.into(AthletePhotoFragment.previewImage);
                } else if (targetIndex == 2) {
                    RequestBuilder requestBuilder2 = Glide.with(context)
                            .load(stream.toByteArray())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);

                    requestBuilder2.into(ImageUploadFragment.previewImage);
                } else {
                    RequestBuilder requestBuilder2 = Glide.with(context)
                            .load(stream.toByteArray())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);

                    requestBuilder2.into(ExpressUpdateFragment.bodyImageView);
                }

                // The fallback branch again targets ExpressUpdateFragment, matching the image
                // target chosen above, so the revealed view is the one that just received the
                // image.
                if (targetIndex == 1) {
                    AthletePhotoFragment.previewImage.setVisibility(View.VISIBLE);
                } else if (targetIndex == 2) {
                    ImageUploadFragment.previewImage.setVisibility(View.VISIBLE);
                } else {
                    ExpressUpdateFragment.bodyImageView.setVisibility(View.VISIBLE);
                }

                // Closing the shared dialog ends the selection; the static reference must point to
                // the dialog that hosts this list.
                MoveCategoryDialog.dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Defers to RecyclerView's default, which returns NO_ID.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMoveCat((MoveCatViewHolder) holder, position);
    }

    public class MoveCatViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;

        public MoveCatViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.moveCatImage);
        }
    }
}

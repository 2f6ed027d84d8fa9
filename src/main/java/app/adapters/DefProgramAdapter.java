/*
 * Shows a list of default-program moves in a RecyclerView, one row per item, each with the move's
 * name and a rounded thumbnail loaded by Glide. onCreateViewHolder inflates each row into a
 * MoveViewHolder, and onBindViewHolder passes it to bindMove. bindMove picks the thumbnail URL
 * from the item's workout type, the static download source in DefaultProgramActivity and the
 * access token read when the adapter is built.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import ir.rensazo.gymShowAthlete.Activities.DefaultProgramActivity;
import ir.rensazo.gymShowAthlete.Model.DefProgramItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class DefProgramAdapter extends RecyclerView.Adapter {
    List items;
    Context context;
    private DefProgramItem selectedItem;
    /**
     * Read once when the adapter is created, so a token stored later is not used by rows bound
     * afterwards.
     */
    private String accessToken = AppPrefs.peekInstance().getTokenId();

    public DefProgramAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    private Typeface typeface;

    /**
     * Items must be DefProgramItem objects with a non-null workout value, or the cast and the
     * equals calls throw.
     */
    public void bindMove(final MoveViewHolder holder, final int position) {
        selectedItem = (DefProgramItem) items.get(position);
        holder.nameText.setText(selectedItem.getMoveName());
        String imageLogoUrl = "";

        // Workout "1" uses the stock move images: with download source "1", a move id of 42 gives
        // moveLink + "1/42_thumb.jpg", and otherwise the intros URL with the token and the id.
        // Workout "2" uses the coach image URL, and any other value leaves the URL empty.
        if (selectedItem.getMoveWorkout().equals("1")) {

            if (DefaultProgramActivity.downloadSource.equals("1")) {
                imageLogoUrl = AppConfig.moveLink + "1/" + selectedItem.getMoveId() + "_thumb.jpg";
            } else {
                imageLogoUrl = AppConfig.introsUrl + accessToken + "&fileName=" + selectedItem.getMoveId();
            }
        } else if (selectedItem.getMoveWorkout().equals("2")) {
            imageLogoUrl = AppConfig.coachMoveImageUrl + accessToken + "&moveId=" + selectedItem.getMoveId() + "&fileName=" + selectedItem.getMoveId() + "_thumb";
        }

        // Disk caching is off, so each bind fetches the image again unless the memory cache still
        // holds it. The placeholder shows while it loads, then the image fades in over 500 ms with
        // 10-pixel rounded corners.
        Glide.with(context).load(imageLogoUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).placeholder(R.drawable.move_placeholder).transform(new RoundedCorners(10)))
                .transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.thumbnailImage);
    }

    @Override
    public MoveViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        MoveViewHolder viewHolder;
        View v;
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        v = LayoutInflater.from(context).inflate(R.layout.def_program_item, parent, false);
        viewHolder = new MoveViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindMove((MoveViewHolder) holder, position);
    }

    public class MoveViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private LinearLayout container;
        private ImageView thumbnailImage;

        public MoveViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.moveName);
            container = (LinearLayout) v.findViewById(R.id.moveLayout);
            thumbnailImage = (ImageView) v.findViewById(R.id.moveImage);
        }
    }
}

/*
 * Shows help entries as a title and thumbnail; a tap on the thumbnail opens ShowVideoActivity with
 * the entry's video URL, image URL and an orientation flag. onBindViewHolder forwards to bindItem,
 * which stores the row's entry in the shared currentItem field, and the click handler re-reads its
 * entry by position because that field is overwritten by later binds.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import ir.rensazo.gymShowAthlete.Activities.ShowVideoActivity;
import ir.rensazo.gymShowAthlete.Model.HelpIntro;

import java.util.List;

public class HelpIntroAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;
    private HelpIntro currentItem;
    private String token = AppPrefs.peekInstance().getTokenId();


    public HelpIntroAdapter(List list, Context context) {

        this.items = list;
        this.context = context;

    }

    public void bindItem(HelpIntroViewHolder holder, int position) {

        currentItem = (HelpIntro) items.get(position);

        holder.titleText.setText
                (currentItem.getTitle());

        // Set before the image load starts; position is the value captured at this bind.
        holder.thumbImage.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Re-read since currentItem now holds whichever row was bound last.
                        currentItem = (HelpIntro) items.get
                                (position);
                        Intent intent = new Intent
                                (context, ShowVideoActivity.class);
                        intent.putExtra
                                ("vidUrl",
                                        currentItem.getVideoUrl
                                                ());
                        intent.putExtra
                                ("imgUrl",
                                        currentItem.getImgUrl
                                                ());
                        // land is the inverse of portrait: a portrait value of "1" sends "0", and
                        // any other value sends "1"; getPortrait() must not be null.
                        if (currentItem.getPortrait
                                ().equals
                                        ("1")) {

                            intent.putExtra
                                    ("land",
                                            "0");

                        }
                        else {

                            intent.putExtra
                                    ("land",
                                            "1");

                        }
                        context.startActivity
                                (intent);

                    }
                });

        // The update date is the cache signature, so an entry with a new update date gets a fresh
        // cache key; disk caching is off but memory caching stays on.
        com.bumptech.glide.Glide.with(context)
                .load
                        (currentItem.getThumbUrl())
                .signature(new ObjectKey
                        (currentItem.getUpdateDate
                                ()))
                .diskCacheStrategy
                        (DiskCacheStrategy.NONE)
                .skipMemoryCache
                        (false).transition
                                (DrawableTransitionOptions.withCrossFade(300)).into
                                        (holder.thumbImage);

    }

    @Override
    public HelpIntroViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from
                (viewGroup.getContext()).inflate
                (R.layout.help_intro_item, viewGroup, false);

        HelpIntroViewHolder mangaViewHolder = new HelpIntroViewHolder
                (view);

        return mangaViewHolder;

    }


    @Override
    public int getItemCount() {

        return items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Single view type, so every holder is a HelpIntroViewHolder.
        HelpIntroViewHolder mangaViewHolder = (HelpIntroViewHolder) holder;
        bindItem
                (mangaViewHolder, position);

    }

    /**
     * Inner class so bindItem can read its private title and thumbnail views.
     */
    public class HelpIntroViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private LinearLayout container;
        private ImageView thumbImage;

        public HelpIntroViewHolder(View view) {

            super(view);
            titleText = view.findViewById
                    (R.id.helpIntroTitle);
            container = view.findViewById
                    (R.id.helpIntroLayout);
            thumbImage = view.findViewById
                    (R.id.helpIntroThumb);

        }

    }


}

/*
 * Parses the gym's album from the gymAlbum JSON string in GymDetailActivity.gymDetails into
 * ImageItems, and pages them in a ViewPager built in code. When there are no usable images it
 * shows EmptyImageAdapter's placeholder instead.
 */
package tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.EmptyImageAdapter;
import adapters.ImagePagerAdapter;
import ir.rensazo.gymShowAthlete.Activities.GymDetailActivity;
import ir.rensazo.gymShowAthlete.Model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos tab of GymDetailActivity: the gym's album, one image a page.
 */
public class GymPhotosFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = new ViewPager(getActivity());
        List<ImageItem> images = new ArrayList<>();
        String albumJson = GymDetailActivity.gymDetails.get("gymAlbum");
        try {
            // A missing album parses as an empty array, which leads to the placeholder page.
            JSONArray album = new JSONArray(albumJson != null ? albumJson : "[]");
            for (int i = 0; i < album.length(); i++) {
                JSONObject image = album.getJSONObject(i);
                // A missing imgPos becomes 0 through optInt. A missing imgUrl throws instead,
                // which ends the loop and keeps the images read so far.
                images.add(new ImageItem(image.optInt("imgPos"), image.getString("imgUrl"), null));
            }
        } catch (JSONException e) {
            // "null" or a broken album: the placeholder page is shown
        }
        if (images.isEmpty())
            viewPager.setAdapter(new EmptyImageAdapter(getActivity()));
        else
            viewPager.setAdapter(new ImagePagerAdapter(getActivity(), images, GymDetailActivity.gymId, 3));
        return viewPager;
    }
}

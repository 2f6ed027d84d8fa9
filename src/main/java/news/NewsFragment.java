/*
 * Shows the news list from the get_news_list call, titled by title, with no extra request
 * parameters. needsLoad binds the static newsList and asks for a fetch only once per firstLoad.
 * loadData fetches again on demand, and onLoaded shows or hides the retry control when the host is
 * NewsActivity.
 */
package news;

import android.content.Intent;

import org.json.JSONObject;

import app.ui.fragment.JsonListFragment;
import ir.rensazo.gymShowAthlete.Activities.NewsActivity;
import ir.rensazo.gymShowAthlete.Activities.NewsDetail2Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tab of NewsActivity: the news list (get_news_list) by title; a tap opens the news item.
 * The list is static, so it stays loaded until the screen clears it.
 */
public class NewsFragment extends JsonListFragment {

    public static List<JSONObject> newsList = new ArrayList<>();
    public static boolean firstLoad = true;

    public NewsFragment() {
        titleKey = "title";
    }

    @Override
    protected boolean needsLoad() {
        allItems = newsList;
        // Read and then cleared, so only the first call after firstLoad is set back to true asks
        // for a load.
        boolean load = firstLoad;
        firstLoad = false;
        return load;
    }

    @Override
    protected String funcName() {
        return "get_news_list";
    }

    @Override
    protected void putParams(Map<String, String> params) {
    }

    @Override
    protected void onLoaded(boolean success) {
        if (getActivity() instanceof NewsActivity) {
            if (success)
                ((NewsActivity) getActivity()).hideRetry();
            else
                ((NewsActivity) getActivity()).showRetry();
        }
    }

    @Override
    public void onItemClick(JSONObject item) {
        Intent intent = new Intent(getActivity(), NewsDetail2Activity.class);
        // An item without a newsId passes an empty string, since optString returns one for a
        // missing key.
        intent.putExtra("newsId", item.optString("newsId"));
        intent.putExtra("enterType", "1");
        startActivity(intent);
    }

    public void loadData() {
        allItems = newsList;
        loadList();
    }
}

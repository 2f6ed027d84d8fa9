package ir.rensazo.gymShowAthlete.CustomJzvd;

import java.util.LinkedHashMap;

/**
 * jiaozi's data source with the subtitles of the video. subtitleList is the JSON array of
 * languages; subtitlePath is either "storage" (files in the app's "tv_subtitles" directory) or
 * a url prefix that each language's abbreviation is appended to.
 */
public class JZDataSource extends cn.jzvd.JZDataSource {

    public String subtitleList;
    public String subtitlePath;

    public JZDataSource(String url, String title) {
        super(url, title);
    }

    public JZDataSource(LinkedHashMap urlsMap, String title) {
        super(urlsMap, title);
    }

    // The copy keeps the subtitles, so a cloned player still finds them
    @Override
    public cn.jzvd.JZDataSource cloneMe() {
        // urlsMap gets its own map, while headerMap and objects stay shared with the original.
        JZDataSource copy = new JZDataSource(new LinkedHashMap(urlsMap), title);
        copy.currentUrlIndex = currentUrlIndex;
        copy.headerMap = headerMap;
        copy.looping = looping;
        copy.objects = objects;
        copy.subtitleList = subtitleList;
        copy.subtitlePath = subtitlePath;
        return copy;
    }
}

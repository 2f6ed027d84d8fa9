// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview), not served by the registry.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A search bar over the toolbar: hidden until its menu item is tapped, then a text field with
 * the suggestions that contain the typed text below it. Typing and submitting go to the query
 * listener; showing and closing to the search view listener.
 */
public class MaterialSearchView extends LinearLayout {

    public static final int REQUEST_VOICE = 9999;

    /** Told when the text changes and when it is submitted. */
    public interface OnQueryTextListener {

        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    /** Told when the search view shows and closes. */
    public interface SearchViewListener {

        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText searchText;
    private final ListView suggestionsList;
    private String[] suggestions = new String[0];
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;
    private boolean open;
    private boolean voiceSearch;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        suggestionsList = new ListView(context);
        suggestionsList.setVisibility(GONE);
        addView(suggestionsList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
                if (suggestionsList.getVisibility() == VISIBLE) {
                    showSuggestions();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        suggestionsList.setOnItemClickListener((parent, view, position, id) ->
                setQuery((String) parent.getItemAtPosition(position), false));
        setVisibility(GONE);
    }

    private void submit() {
        String query = searchText.getText().toString();
        if (!TextUtils.isEmpty(query) && (queryListener == null || !queryListener.onQueryTextSubmit(query))) {
            closeSearch();
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /** The menu item opens the search view. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            showSearch();
            return true;
        });
    }

    public boolean isSearchOpen() {
        return open;
    }

    public void showSearch() {
        if (open) {
            return;
        }
        open = true;
        // The view appears at once here, without the reveal or fade animation the library plays
        // when the search opens.
        setVisibility(VISIBLE);
        searchText.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!open) {
            return;
        }
        open = false;
        searchText.setText(null);
        suggestionsList.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    public void setQuery(CharSequence query, boolean submit) {
        searchText.setText(query);
        if (query != null) {
            searchText.setSelection(query.length());
        }
        if (submit) {
            submit();
        }
    }

    public void setSuggestions(String[] suggestions) {
        this.suggestions = suggestions == null ? new String[0] : suggestions;
    }

    /** Lists the suggestions that contain the typed text. */
    public void showSuggestions() {
        String typed = searchText.getText().toString().toLowerCase();
        List<String> matching = new ArrayList<>();
        for (String s : suggestions) {
            if (s != null && s.toLowerCase().contains(typed)) {
                matching.add(s);
            }
        }
        suggestionsList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, matching));
        suggestionsList.setVisibility(matching.isEmpty() ? GONE : VISIBLE);
    }

    /** Voice search is offered only where a speech recogniser is installed; none is here. */
    public void setVoiceSearch(boolean enabled) {
        voiceSearch = enabled;
    }

    /**
     * Does nothing in this stub, and the voiceSearch flag is stored but never read, so no voice
     * button ever appears. The library shows its voice button when voice search is allowed and a
     * speech recogniser is available.
     */
    public void showVoice(boolean show) {
    }

    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchText.setTextCursorDrawable(drawable);
        }
    }

    public void setEllipsize(boolean ellipsize) {
        searchText.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }
}

/*
 * Its only child is the single-line EditText, added first, so callers reach the field at child
 * index 0. The view stays GONE until the menu item given to setMenuItem is tapped. That tap shows
 * the view, focuses the field and sets open, which isSearchOpen reports and closeSearch clears.
 * Text changes and submits do nothing until a query listener has been set.
 */
package ir.oveissi.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the MaterialSearchView library (ir.oveissi), which no registry serves: a search
 * bar laid over the toolbar, hidden until its menu item opens it. Each text change goes to the
 * query listener's onQueryTextChange; submitting (search/done key or enter) sends the text to
 * onQueryTextSubmit, and when that returns false the bar closes. The view listener hears
 * onSearchViewShown and onSearchViewClosed.
 */
public class MaterialSearchView extends FrameLayout {

    /** The request code of a voice search's result. */
    public static final int REQUEST_VOICE = 9999;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText editText;
    private OnQueryTextListener queryListener;
    private SearchViewListener viewListener;
    private boolean open;
    private boolean voiceSearch;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setBackgroundColor(Color.WHITE);
        editText.setTextColor(Color.BLACK);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        setVisibility(View.GONE);
    }

    private void submit() {
        if (queryListener != null && !queryListener.onQueryTextSubmit(editText.getText().toString())) {
            closeSearch();
        }
    }

    private void show() {
        setVisibility(View.VISIBLE);
        editText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
        open = true;
        if (viewListener != null) {
            viewListener.onSearchViewShown();
        }
    }

    public boolean isSearchOpen() {
        return open;
    }

    public void closeSearch() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        setVisibility(View.GONE);
        open = false;
        if (viewListener != null) {
            viewListener.onSearchViewClosed();
        }
    }

    /** Sets the query text, and submits it when submit is true. */
    public void setQuery(String query, boolean submit) {
        editText.setText(query);
        editText.setSelection(editText.length());
        if (submit) {
            submit();
        }
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                show();
                return true;
            }
        });
    }

    /** No voice button is shown here; the flag only records the caller's choice. */
    public void setVoiceSearch(boolean voiceSearch) {
        this.voiceSearch = voiceSearch;
    }

    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(drawable);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        viewListener = listener;
    }
}

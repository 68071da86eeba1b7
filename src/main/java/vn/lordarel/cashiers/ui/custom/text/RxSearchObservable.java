/*
 * Each method makes a new PublishSubject, so a subscriber gets only the texts emitted after it
 * subscribes. There is no starting value, and the stream never completes or errors.
 */
package vn.lordarel.cashiers.ui.custom.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The text of a search field as a stream: each change of the text comes out, as typed (the callers debounce it).
 */
public final class RxSearchObservable {

    private RxSearchObservable() {
    }

    /** Each query text of the search view, on change and on submit. */
    public static Observable<String> fromView(SearchView searchView) {
        final PublishSubject<String> subject = PublishSubject.create();
        // This replaces any query listener the SearchView had, so only the latest stream gets
        // texts.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                subject.onNext(query);
                // Returning false lets SearchView do its default submit action. A submitted text
                // is emitted again even if onQueryTextChange already sent it.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                subject.onNext(newText);
                // Returning true marks the change as handled by this listener.
                return true;
            }
        });
        return subject;
    }

    /** Each text of the field after it changes. */
    public static Observable<String> fromEditText(EditText editText) {
        final PublishSubject<String> subject = PublishSubject.create();
        // The watcher is added alongside any others, so every call adds one more, and each one
        // sees every change, including changes made by code.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                subject.onNext(s.toString());
            }
        });
        return subject;
    }
}
